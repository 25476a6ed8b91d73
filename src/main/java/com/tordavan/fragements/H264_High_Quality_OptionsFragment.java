/*
 * Builds an options screen of spinners and two check boxes for audio and video encoding settings,
 * and turns the chosen positions into command-line flag pairs. onStart binds each spinner to a
 * string-array resource and selects a default label. It then overrides those defaults with saved
 * positions from a Bundle, taken from the fragment arguments or else the static state field.
 * getArgs maps each nonzero position p to entry p-1 of a matching static array and appends flags
 * only for sections whose check box is checked. saveState writes the nine positions under the same
 * keys onStart reads, and both getArgs and saveState rely on onStart having bound the views first.
 */
package com.tordavan.fragements;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;

import com.bravelor.converter.R;

import java.util.List;

public class H264_High_Quality_OptionsFragment extends FormatOptionsFragment {
	/**
	 * Fallback state shared by every instance, read by onStart only when getArguments returns
	 * null; no code in this class assigns it.
	 */
	public static Bundle state = null;
	 
   
	private Spinner audio_bitrate;
	private Spinner audio_SampleRateSpinner = null;
	private Spinner audio_ChannelsSpinner = null;
	private Spinner audio_codec;
	private Spinner video_size;
	private Spinner video_fps;
	private Spinner video_aspect;
	private Spinner video_codec;
	private Spinner video_kbps;
	
	private CheckBox audiochk;
	private CheckBox videochk;
	private ViewGroup mAudioFields;
	private ViewGroup mVideoFields;
	
	private static final String TAG = null;
	/**
	 * Values passed after -s, where spinner position p selects size[p-1], so position 0 stands for
	 * no choice; for example position 3 gives 360x240 and position 17 gives 720x480.
	 */
	private static String[] size={"176x144", "320x240", "360x240","368x208","384x160","480x272","480x360","544x448","560x320","608x400",
							 "640x360","640x400","680x380","720x320","720x406","720x432","720x480","720x576","768x576","960x528","960x720","1280x720","1920x1080"};
	/**
	 * Frame rates for -r, written with Double.toString, so position 11 picks fps[10] and adds
	 * "25.0" rather than "25".
	 */
	private static double[] fps={5.994, 6.25,7.5, 10.0, 11.988, 12.5, 14.985, 15.0, 23.976, 24.0, 25.0,29.97,30.0,50.0,59.94,60.0 };
	/**
	 * Video bitrates for -b; position 10 picks kbps[9], which is 1152k.
	 */
	private static String[] kbps={"144k", "288k", "450k","500k","650k","750k","765k","768k","800k","1152k","1248k",
								  "2016k","2496k","2500k","4000k","4500k","5760k"};
	/**
	 * Holds one entry, so only spinner position 1 maps to a value here.
	 */
	private static String[] codec={"libx264"};
	/**
	 * Aspect ratios for -aspect; position 3 picks aspect[2], which is 4:3.
	 */
	private static String[] aspect={"1:1", "3:2", "4:3","5:4","11:9","12:5","16:9"};
	/**
	 * Sample rates for -ar, written with Integer.toString; position 7 picks sampleRates[6], giving
	 * "44100".
	 */
	private static int[] sampleRates = { 11025, 12000, 16000, 22050, 24000, 32000, 44100, 48000};
	/**
	 * Channel counts for -ac; position 2 picks channels[1] and adds "2".
	 */
	private static int[] channels = { 1, 2 };
	/**
	 * Audio bitrates for -ab; position 8 picks bitrate[7], which is 128k.
	 */
	private static String[] bitrate = { "32k","48k", "56k", "64k", "80k", "96k", "112k", "128k",
			"160k", "192k", "224k", "256k","448k" };
	private static String[] audiocodec = {"aac"};
	
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated without attaching it; every view is looked up in onStart, so the
		// fields stay null until onStart has run.
		return inflater.inflate(R.layout.fragment_options, container, false);
	}

	@Override
	public void onStart() {
		super.onStart();
		// This local variable hides the static field of the same name, so arguments win whenever
		// they exist.
		Bundle state = getArguments();
		// The static field is read only when there are no arguments.
		if (state == null) {
			state = H264_High_Quality_OptionsFragment.state;
		}
		// Each spinner is filled from a string-array resource and given a default by label text
		// through getPosition, so a default takes effect only if that exact label appears in the
		// resource.
		audio_SampleRateSpinner = (Spinner) getView().findViewById(
				R.id.audio_SampleRateSpinner);
		ArrayAdapter<CharSequence> sampleRateArrayAdapter = ArrayAdapter
				.createFromResource(getActivity(),
						R.array.audio_sample_rates,
						android.R.layout.simple_spinner_item);
		sampleRateArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		audio_SampleRateSpinner.setAdapter(sampleRateArrayAdapter);
		String audio_sample_Value="44100 Hz";
		if (!audio_sample_Value.equals(null)) {
			int spinnerPosition = sampleRateArrayAdapter.getPosition(audio_sample_Value);
			audio_SampleRateSpinner.setSelection(spinnerPosition);
		}
		audio_ChannelsSpinner = (Spinner) getView().findViewById(R.id.audio_ChannelsSpinner);
		ArrayAdapter<CharSequence> channelsArrayAdapter = ArrayAdapter
				.createFromResource(getActivity(),
						R.array.audio_channels,
						android.R.layout.simple_spinner_item);
		channelsArrayAdapter
		.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		audio_ChannelsSpinner.setAdapter(channelsArrayAdapter);
		String audio_channel_Value="Stereo";
		if (!audio_channel_Value.equals(null)) {
			int spinnerPosition = channelsArrayAdapter.getPosition(audio_channel_Value);
			audio_ChannelsSpinner.setSelection(spinnerPosition);
		}
		audio_bitrate = (Spinner) getView().findViewById(R.id.audio_bitrate);
		ArrayAdapter<CharSequence> bitratesArrayAdapter = ArrayAdapter
				.createFromResource(getActivity(),
						R.array.audio_bitrate,
						android.R.layout.simple_spinner_item);
		bitratesArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		audio_bitrate.setAdapter(bitratesArrayAdapter);
		String audio_bitrate_Value="128 bit";
		if (!audio_bitrate_Value.equals(null)) {
			int spinnerPosition = bitratesArrayAdapter.getPosition(audio_bitrate_Value);
			audio_bitrate.setSelection(spinnerPosition);
		}
		audio_codec = (Spinner) getView().findViewById(R.id.audio_codec);
		ArrayAdapter<CharSequence> audiocodecArrayAdapter = ArrayAdapter
				.createFromResource(getActivity(),
						R.array.audio_codec_mp4,
						android.R.layout.simple_spinner_item);
		audiocodecArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		audio_codec.setAdapter(audiocodecArrayAdapter);
		String audio_codec_Value="AAC";
		if (!audio_codec_Value.equals(null)) {
			int spinnerPosition = audiocodecArrayAdapter.getPosition(audio_codec_Value);
			audio_codec.setSelection(spinnerPosition);
		}
		video_codec = (Spinner) getView().findViewById(R.id.video_codec);
		ArrayAdapter<CharSequence> codecArrayAdapter = ArrayAdapter
				.createFromResource(getActivity(),
						R.array.video_codec_h264,
						android.R.layout.simple_spinner_item);
		codecArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		video_codec.setAdapter(codecArrayAdapter);
		String videocodecValue="H.264";
		if (!videocodecValue.equals(null)) {
			int spinnerPosition = codecArrayAdapter.getPosition(videocodecValue);
			video_codec.setSelection(spinnerPosition);
		}
		video_fps = (Spinner) getView().findViewById(R.id.video_fps);
		ArrayAdapter<CharSequence> fpsArrayAdapter = ArrayAdapter
				.createFromResource(getActivity(),
						R.array.video_fps,
						android.R.layout.simple_spinner_item);
		fpsArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		video_fps.setAdapter(fpsArrayAdapter);
		String videofpsValue="25";
		if (!videofpsValue.equals(null)) {
			int spinnerPosition = fpsArrayAdapter.getPosition(videofpsValue);
			video_fps.setSelection(spinnerPosition);
		}
		video_kbps = (Spinner) getView().findViewById(R.id.video_kbps);
		ArrayAdapter<CharSequence> kbpsArrayAdapter = ArrayAdapter
				.createFromResource(getActivity(),
						R.array.video_kbps,
						android.R.layout.simple_spinner_item);
		kbpsArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		video_kbps.setAdapter(kbpsArrayAdapter);
		String videokbsValue="1152k";
		if (!videokbsValue.equals(null)) {
			int spinnerPosition = kbpsArrayAdapter.getPosition(videokbsValue);
			video_kbps.setSelection(spinnerPosition);
		}
		video_size = (Spinner) getView().findViewById(R.id.video_size);
		ArrayAdapter<CharSequence> sizeArrayAdapter = ArrayAdapter
				.createFromResource(getActivity(),
						R.array.video_size,
						android.R.layout.simple_spinner_item);
		sizeArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		video_size.setAdapter(sizeArrayAdapter);
		String videosizeValue="720x480";
		if (!videosizeValue.equals(null)) {
			int spinnerPosition = sizeArrayAdapter.getPosition(videosizeValue);
			video_size.setSelection(spinnerPosition);
		}
		video_aspect = (Spinner) getView().findViewById(R.id.video_aspect);
		ArrayAdapter<CharSequence> aspectArrayAdapter = ArrayAdapter
				.createFromResource(getActivity(),
						R.array.video_aspect,
						android.R.layout.simple_spinner_item);
		aspectArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		video_aspect.setAdapter(aspectArrayAdapter);
		String aspectValue="4:3";
		if (!aspectValue.equals(null)) {
			int spinnerPosition = aspectArrayAdapter.getPosition(aspectValue);
			video_aspect.setSelection(spinnerPosition);
		}
		// Runs after all defaults are set, so saved positions replace them; a key absent from the
		// Bundle reads as 0, which then makes getArgs add no flag for that spinner.
		if (state != null) {
			video_codec.setSelection(state.getInt("codecSpinnerPosition"));
			video_size.setSelection(state.getInt("sizeSpinnerPosition"));
			video_aspect.setSelection(state.getInt("aspectSpinnerPosition"));
			video_fps.setSelection(state.getInt("fpsSpinnerPosition"));
			video_kbps.setSelection(state.getInt("kbpsSpinnerPosition"));
			audio_SampleRateSpinner.setSelection(state.getInt("sampleRateSpinnerPosition"));
			audio_ChannelsSpinner.setSelection(state.getInt("channelsSpinnerPosition"));
			audio_bitrate.setSelection(state.getInt("bitrateSpinnerPosition"));
			audio_codec.setSelection(state.getInt("audiocodecSpinnerPosition"));
		}
		
		// The check boxes and field groups must be bound before initCheckBoxes, which uses all
		// four.
		audiochk = (CheckBox) getView().findViewById(R.id.audiochk);
		videochk = (CheckBox) getView().findViewById(R.id.videochk);
		mAudioFields = (ViewGroup) getView().findViewById(R.id.audiofield);
		mVideoFields= (ViewGroup) getView().findViewById(R.id.videofield);
		initCheckBoxes();
	}
	
	/**
	 * The listeners are attached before both boxes are checked, so the checked state and the
	 * visible field groups start out matching. This runs on every onStart, and saveState stores no
	 * check box state, so both sections come back enabled after a restart.
	 */
	private void initCheckBoxes() {
		// Unchecking a box hides its fields, and getArgs adds none of their values to cmd.
		audiochk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				mAudioFields.setVisibility(isChecked ? View.VISIBLE:View.GONE);
			}
		});
		
		videochk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				mVideoFields.setVisibility(isChecked ? View.VISIBLE:View.GONE);
			}
		});
		audiochk.setChecked(true);
		videochk.setChecked(true);
	}

	/**
	 * Appends to cmd without clearing it. Callers get -strict experimental first, then the flags
	 * in this fixed order: size, fps, aspect, video codec, audio bitrate, video bitrate, channels,
	 * sample rate, audio codec. Each value is logged as it is added.
	 */
	@Override
	public void getArgs(List<String> cmd)
	{
		cmd.add("-strict");
		cmd.add("experimental");
		
		/* Adding user inputs */
		
		int sizeSpinnerPosition=video_size.getSelectedItemPosition();
		// Both conditions must hold: a nonzero position and a checked video box. The value comes
		// from index position minus 1, so a size position of 5 adds -s 384x160.
		if(sizeSpinnerPosition!=0 && videochk.isChecked()){
			cmd.add("-s");
			cmd.add(size[sizeSpinnerPosition - 1]);
			Log.i(TAG, "myvideofilename: " + size[sizeSpinnerPosition - 1]);
		}
		int fpsSpinnerPosition=video_fps.getSelectedItemPosition();
		if(fpsSpinnerPosition!=0 && videochk.isChecked()){
			cmd.add("-r");
			// Position 11 here adds -r 25.0.
			cmd.add(Double.toString(fps[fpsSpinnerPosition - 1]));
			Log.i(TAG, "myvideofilename: " + fps[fpsSpinnerPosition - 1]);
		}
		int aspectSpinnerPosition=video_aspect.getSelectedItemPosition();
		if(aspectSpinnerPosition!=0 && videochk.isChecked()){
			cmd.add("-aspect");
			cmd.add(aspect[aspectSpinnerPosition - 1]);
			Log.i(TAG, "myvideofilename: " + aspect[aspectSpinnerPosition - 1]);
		}
		int codecSpinnerPosition=video_codec.getSelectedItemPosition();
		if(codecSpinnerPosition!=0 && videochk.isChecked()){
			cmd.add("-vcodec");
			cmd.add(codec[codecSpinnerPosition - 1]);
			Log.i(TAG, "myvideofilename: " + codec[codecSpinnerPosition - 1]);
		}
// Audio flags test audiochk instead of videochk; this check sits among the video ones, so -ab is
// added before -b.
int bitrateSpinnerPosition=audio_bitrate.getSelectedItemPosition();
		if(bitrateSpinnerPosition!=0 && audiochk.isChecked()){
			cmd.add("-ab");
			cmd.add(bitrate[bitrateSpinnerPosition - 1]);
			Log.i(TAG, "myvideofilename: " + bitrate[bitrateSpinnerPosition - 1]);
		}
		int kbpsSpinnerPosition=video_kbps.getSelectedItemPosition();
		// A kbps position of 10 adds -b 1152k when video is checked.
		if(kbpsSpinnerPosition!=0 && videochk.isChecked()){
			cmd.add("-b");
			cmd.add(kbps[kbpsSpinnerPosition - 1]);
			Log.i(TAG, "myvideofilename: " + kbps[kbpsSpinnerPosition - 1]);
		}
		int channelsSpinnerPosition = audio_ChannelsSpinner.getSelectedItemPosition();
		if(channelsSpinnerPosition!=0 && audiochk.isChecked()){
			cmd.add("-ac");
			// Channel counts are numbers, so they are turned into strings before being added to
			// cmd.
			cmd.add(Integer.toString(channels[channelsSpinnerPosition - 1]));
			Log.i(TAG, "myvideofilename: " + Integer.toString(channels[channelsSpinnerPosition - 1]));
		}
		int sampleRateSpinnerPosition = audio_SampleRateSpinner.getSelectedItemPosition();
		if(sampleRateSpinnerPosition!=0 && audiochk.isChecked()){
			cmd.add("-ar");
			// With sample rate position 7 and audio checked, this adds -ar 44100.
			cmd.add(Integer.toString(sampleRates[sampleRateSpinnerPosition - 1]));
			Log.i(TAG, "myvideofilename: " + Integer.toString(sampleRates[sampleRateSpinnerPosition - 1]));
		}
		int audiocodecSpinnerPosition=audio_codec.getSelectedItemPosition();
		// Only position 1 yields a value, which adds -acodec aac.
		if(audiocodecSpinnerPosition!=0 && audiochk.isChecked()){
			cmd.add("-acodec");
			cmd.add(audiocodec[audiocodecSpinnerPosition - 1]);
			Log.i(TAG, "myvideofilename: " + audiocodec[audiocodecSpinnerPosition - 1]);
		}
		
	}
	/**
	 * Does nothing; restoring happens in onStart from the arguments or the static state.
	 */
	@Override
	public void setSelfRestore(){
		// NOP - no self restore
	}

	/**
	 * Stores each spinner's selected position, not its label, under the key onStart reads, so
	 * reordering a resource array changes what a saved position selects. The caller supplies the
	 * Bundle, and onStart must have bound the spinners before this runs.
	 */
	@Override
	public void saveState(Bundle state) {
		state.putInt("channelsSpinnerPosition", audio_ChannelsSpinner
				.getSelectedItemPosition()); 
		state.putInt("sampleRateSpinnerPosition", audio_SampleRateSpinner
				.getSelectedItemPosition());
		state.putInt("bitrateSpinnerPosition", audio_bitrate
				.getSelectedItemPosition());
		state.putInt("audiocodecSpinnerPosition", audio_codec
				.getSelectedItemPosition());
		state.putInt("codecSpinnerPosition", video_codec
				.getSelectedItemPosition());
		state.putInt("sizeSpinnerPosition", video_size
				.getSelectedItemPosition());
		state.putInt("aspectSpinnerPosition", video_aspect
				.getSelectedItemPosition());
		state.putInt("fpsSpinnerPosition", video_fps
				.getSelectedItemPosition());
		state.putInt("kbpsSpinnerPosition", video_kbps
				.getSelectedItemPosition());
	}

}
