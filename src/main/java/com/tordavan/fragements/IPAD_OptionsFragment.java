/*
 * Builds the audio and video option panel for one output format and turns the user's spinner
 * choices into encoder command-line arguments. onStart finds nine spinners in the inflated layout,
 * fills each from a string-array resource and selects a default by its display text. It then
 * replaces those picks with positions from the fragment arguments, or from the static state bundle
 * when there are none. getArgs reads each position back and, when its group's checkbox is checked,
 * appends a flag whose value comes from a matching static table. saveState writes the same nine
 * positions under the keys onStart reads, so a saved bundle can restore the panel.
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

/**
 * Supplies format-specific arguments through the getArgs, saveState and setSelfRestore overrides
 * of FormatOptionsFragment.
 */
public class IPAD_OptionsFragment extends FormatOptionsFragment{

	private static final String TAG = null;

    /**
     * Read by onStart when the fragment has no arguments.
     */
    public static Bundle state = null;
	/**
	 * These fields are assigned in onStart, so getArgs and saveState depend on onStart having run
	 * first; until then they are null.
	 */
	private Spinner video_size, video_fps, video_kbps, video_codec, audio_SampleRateSpinner, audio_ChannelsSpinner, video_aspect, audio_bitrate, audio_codec;
	/**
	 * The value tables sit one index behind their spinners. Position 0 emits no flag, and position
	 * p reads index p - 1, so size spinner position 10 yields size[9], which is 640x480.
	 */
	private static String[] size = {"240x176", "320x176", "320x240", "368x208", "384x160", "400x192", "416x176", "480x272", "480x320", "640x480", "720x406"};
	/**
	 * Rates are written with Double.toString, so a whole rate such as 25 is passed as 25.0.
	 */
	private static double[] fps = {5.994, 6.25, 7.5, 10, 11.988, 12.5, 14.985, 15, 23.976, 24, 25, 29.97, 30, 50, 59.94, 60};
	/**
	 * Values for -b; spinner position 14 reads kbps[13], which is 2500k.
	 */
	private static String[] kbps = {"144k", "288k", "450k", "500k", "650k", "750k", "765k", "768k", "800k", "1152k", "1248k", "2016k", "2496k", "2500k", "4000k", "4500k", "5760k"};


	/**
	 * Encoder names for -vcodec: position 1 gives mpeg4 and position 2 gives libx264.
	 */
	private static String[] codec = {"mpeg4", "libx264"};
	private static String[] aspect = {"1:1","3:2","4:3","5:4","11:9","12:5","16:9"};

	/*
	 * Audio Properties
	 */

	private static int[] sampleRates = {11025, 12000, 16000, 22050, 24000, 32000, 44100, 48000, };
	/**
	 * Passed to -ac as plain integers, so position 2 gives 2.
	 */
	private static int[] channels = {1, 2};

	/**
	 * Values for -ab; position 9 reads bitrate[8], which is 160k.
	 */
	private static String[] bitrate = {"32k", "48k", "56k",  "64k", "80k",  "96k", "112k", "128k", "160k", "192k", "224k", "256k",  "448k"};

	/**
	 * Holds one entry, so only spinner position 1 yields an -acodec value.
	 */
	private static String[] audiocodec = {"aac" };


	/*
	 * Check boxes and field groups for Audio and Video
	 */

	private CheckBox audiochk, videochk;

	/**
	 * Containers whose visibility follows audiochk and videochk; hiding them leaves their spinner
	 * selections unchanged.
	 */
	private ViewGroup mAudioFields, mVideoFields;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without attaching to the container; onStart later reaches its child views
		// through getView().
		return inflater.inflate(R.layout.fragment_options, container, false);
	}

	@Override
	public void onStart() {
		super.onStart();

		// This local variable hides the static field, so the restore block further down reads the
		// fragment arguments, or IPAD_OptionsFragment.state when the arguments are null.
		Bundle state = getArguments();
		if(state == null) {
			state = IPAD_OptionsFragment.state;
		}
		
        /*
         * Audio Properties
         */	
		audio_SampleRateSpinner = (Spinner) getView().findViewById(R.id.audio_SampleRateSpinner);
		// Each spinner follows the same pattern: an adapter built from a string-array resource,
		// the standard simple item and dropdown layouts, then a default chosen by its display
		// text.
		ArrayAdapter<CharSequence> sampleRateArrayAdapter = ArrayAdapter.createFromResource(getActivity(),
		        R.array.audio_sample_rates, android.R.layout.simple_spinner_item);

		sampleRateArrayAdapter
		        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		audio_SampleRateSpinner.setAdapter(sampleRateArrayAdapter);
		// getPosition matches this text against the displayed resource strings, so it has to equal
		// an entry exactly, unit suffix included.
		String audio_sample_Value = "44100 Hz";
		// The literal is never null, so this block always runs and the default is applied.
		if (!audio_sample_Value.equals(null)) {
		  int spinnerPosition1 = sampleRateArrayAdapter.getPosition(audio_sample_Value);
		  audio_SampleRateSpinner.setSelection(spinnerPosition1);
		}


		audio_ChannelsSpinner = (Spinner) getView().findViewById(R.id.audio_ChannelsSpinner);
		ArrayAdapter<CharSequence> channelsArrayAdapter = ArrayAdapter.createFromResource(getActivity(),
		        R.array.audio_channels, android.R.layout.simple_spinner_item);

		channelsArrayAdapter
		        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		audio_ChannelsSpinner.setAdapter(channelsArrayAdapter);
		String audio_channel_Value = "Stereo";
		if (!audio_channel_Value.equals(null)) {
		  int spinnerPosition = channelsArrayAdapter.getPosition(audio_channel_Value);
		  audio_ChannelsSpinner.setSelection(spinnerPosition);
		}
 
		audio_bitrate = (Spinner) getView().findViewById(R.id.audio_bitrate);
		ArrayAdapter<CharSequence> bitratesArrayAdapter = ArrayAdapter.createFromResource(getActivity(),
				R.array.audio_bitrate, android.R.layout.simple_spinner_item);

		bitratesArrayAdapter
		.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		audio_bitrate.setAdapter(bitratesArrayAdapter);
		String audio_bitrate_Value = "160 bit";
		if (!audio_bitrate_Value.equals(null)) {
			int spinnerPosition = bitratesArrayAdapter.getPosition(audio_bitrate_Value);
			audio_bitrate.setSelection(spinnerPosition);
		}

		audio_codec = (Spinner) getView().findViewById(R.id.audio_codec);
		ArrayAdapter<CharSequence> audiocodecArrayAdapter = ArrayAdapter.createFromResource(getActivity(),
				R.array.audio_codec_mp4, android.R.layout.simple_spinner_item);

		audiocodecArrayAdapter
		.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		audio_codec.setAdapter(audiocodecArrayAdapter);
		String audio_codec_Value = "AAC";
		if (!audio_codec_Value.equals(null)) {
			int spinnerPosition = audiocodecArrayAdapter.getPosition(audio_codec_Value);
			audio_codec.setSelection(spinnerPosition);
		}

		video_codec = (Spinner) getView().findViewById(R.id.video_codec);
		// The entries come from video_codec_3g2, while the -vcodec value comes from the codec
		// table, so both have to list the same encoders in the same order after the first entry.
		ArrayAdapter<CharSequence> codecArrayAdapter = ArrayAdapter.createFromResource(getActivity(),
				R.array.video_codec_3g2, android.R.layout.simple_spinner_item);

		codecArrayAdapter
		.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		video_codec.setAdapter(codecArrayAdapter);
		String videocodecValue = "MPEG-4";
		if (!videocodecValue.equals(null)) {
			int spinnerPosition = codecArrayAdapter.getPosition(videocodecValue);
			video_codec.setSelection(spinnerPosition);
		}

		video_fps = (Spinner) getView().findViewById(R.id.video_fps);
		ArrayAdapter<CharSequence> fpsArrayAdapter = ArrayAdapter.createFromResource(getActivity(),
				R.array.video_fps, android.R.layout.simple_spinner_item);

		fpsArrayAdapter
		.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		video_fps.setAdapter(fpsArrayAdapter);
		String videofpsValue = "25";
		if (!videofpsValue.equals(null)) {
			int spinnerPosition = fpsArrayAdapter.getPosition(videofpsValue);
			video_fps.setSelection(spinnerPosition);
		}	


		video_kbps = (Spinner) getView().findViewById(R.id.video_kbps);
		ArrayAdapter<CharSequence> kbpsArrayAdapter = ArrayAdapter.createFromResource(getActivity(),
				R.array.video_kbps, android.R.layout.simple_spinner_item);

		kbpsArrayAdapter
		.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		video_kbps.setAdapter(kbpsArrayAdapter);
		String videokbsValue = "2500k";
		if (!videokbsValue.equals(null)) {
			int spinnerPosition = kbpsArrayAdapter.getPosition(videokbsValue);
			video_kbps.setSelection(spinnerPosition);
		}

		video_size = (Spinner) getView().findViewById(R.id.video_size);
		// Entries come from video_size_ipad; everything after its first entry has to line up with
		// the size table.
		ArrayAdapter<CharSequence> sizeArrayAdapter = ArrayAdapter.createFromResource(getActivity(),
				R.array.video_size_ipad, android.R.layout.simple_spinner_item);

		sizeArrayAdapter
		.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		video_size.setAdapter(sizeArrayAdapter);
		String videosizeValue = "640x480";
		if (!videosizeValue.equals(null)) {
			int spinnerPosition = sizeArrayAdapter.getPosition(videosizeValue);
			video_size.setSelection(spinnerPosition);
		}

		video_aspect = (Spinner) getView().findViewById(R.id.video_aspect);
		ArrayAdapter<CharSequence> aspectArrayAdapter = ArrayAdapter.createFromResource(getActivity(),
				R.array.video_aspect, android.R.layout.simple_spinner_item);

		aspectArrayAdapter
		.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		video_aspect.setAdapter(aspectArrayAdapter);
		String aspectValue = "4:3";
		if (!aspectValue.equals(null)) {
			int spinnerPosition = aspectArrayAdapter.getPosition(aspectValue);
			video_aspect.setSelection(spinnerPosition);
		}


		// Runs after the defaults so that saved positions take precedence. Bundle.getInt returns 0
		// for a missing key, which selects the first entry and makes getArgs skip that option.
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
		// Looked up after the spinners and before initCheckBoxes, which needs all four of these
		// views.
		audiochk = (CheckBox) getView().findViewById(R.id.audiochk);
		videochk = (CheckBox) getView().findViewById(R.id.videochk);
		mAudioFields = (ViewGroup)getView().findViewById(R.id.audiofield);
		mVideoFields = (ViewGroup)getView().findViewById(R.id.videofield);
		initCheckBoxes();

	}
	/**
	 * Attaches the listeners before checking both boxes, so any change in checked state runs them
	 * and shows both groups. With both boxes checked, getArgs emits audio and video flags by
	 * default.
	 */
	private void initCheckBoxes() {

		audiochk.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mAudioFields.setVisibility(isChecked ? View.VISIBLE : View.GONE);
			}
		});

		videochk.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mVideoFields.setVisibility(isChecked ? View.VISIBLE : View.GONE);
			}
		});	                
		audiochk.setChecked(true);
		videochk.setChecked(true);
	}
	@Override
	public void getArgs(List<String> cmd) {
		// Added on every call, before any option and regardless of the checkboxes.
		cmd.add("-strict");
		cmd.add("experimental");
		
 /*
  * Video Properties
  */
		int sizeSpinnerPosition = video_size.getSelectedItemPosition();
		// Each option needs both a nonzero position and its group's checkbox. Unchecking video
		// drops -s, -r, -aspect, -vcodec and -b together.
		if (sizeSpinnerPosition != 0 && videochk.isChecked()) {
			cmd.add("-s");
			cmd.add(size[sizeSpinnerPosition - 1]);
			Log.i(TAG, "myvideofilename: " + size[sizeSpinnerPosition - 1]);
		}
		int fpsSpinnerPosition = video_fps.getSelectedItemPosition();
		if (fpsSpinnerPosition != 0 && videochk.isChecked()) {
			cmd.add("-r");
			// Position 11 reads fps[10] and adds 25.0.
			cmd.add(Double.toString(fps[fpsSpinnerPosition - 1]));
			Log.i(TAG, "myvideofilename: " + fps[fpsSpinnerPosition - 1]);
		}

		int aspectSpinnerPosition = video_aspect.getSelectedItemPosition();
		if (aspectSpinnerPosition != 0 && videochk.isChecked()) {
			cmd.add("-aspect");
			cmd.add(aspect[aspectSpinnerPosition - 1]);
			Log.i(TAG, "myvideofilename: " + aspect[aspectSpinnerPosition - 1]);
		}
		
		int codecSpinnerPosition = video_codec.getSelectedItemPosition();
		if (codecSpinnerPosition != 0 && videochk.isChecked()) {
			cmd.add("-vcodec");
			cmd.add(codec[codecSpinnerPosition - 1]);
			Log.i(TAG, "myvideofilename: " + codec[codecSpinnerPosition - 1]);

		}		
		
/*
 * Audio Properties
 */
		
		int bitrateSpinnerPosition = audio_bitrate.getSelectedItemPosition();
		// Audio flags are gated by audiochk instead of videochk.
		if (bitrateSpinnerPosition != 0 && audiochk.isChecked()) {
			cmd.add("-ab");
			cmd.add(bitrate[bitrateSpinnerPosition - 1]);
			Log.i(TAG, "myvideofilename: " + bitrate[bitrateSpinnerPosition - 1]);

		}	

		int kbpsSpinnerPosition = video_kbps.getSelectedItemPosition();
		// Although it is placed among the audio options, -b is gated by videochk. The flags
		// therefore reach cmd in the order -s, -r, -aspect, -vcodec, -ab, -b, -ac, -ar, -acodec.
		if (kbpsSpinnerPosition != 0 && videochk.isChecked()) {
			cmd.add("-b");
			cmd.add(kbps[kbpsSpinnerPosition - 1]);
			Log.i(TAG, "myvideofilename: " + kbps[kbpsSpinnerPosition - 1]);
		}	
		
		int channelsSpinnerPosition = audio_ChannelsSpinner.getSelectedItemPosition(); 
		 if (channelsSpinnerPosition != 0 && audiochk.isChecked() ){
     	   cmd.add("-ac");
     	   // Position 2 reads channels[1] and adds 2.
     	   cmd.add(Integer.toString(channels[channelsSpinnerPosition - 1]));   
     	   Log.i(TAG, "myvideofilename: " + Integer.toString(channels[channelsSpinnerPosition - 1]));
			}	
		 
		int sampleRateSpinnerPosition = audio_SampleRateSpinner.getSelectedItemPosition(); 
		 if (sampleRateSpinnerPosition != 0 && audiochk.isChecked() ){
     	   cmd.add("-ar");
     	   // Position 7 reads sampleRates[6] and adds 44100.
     	   cmd.add(Integer.toString(sampleRates[sampleRateSpinnerPosition - 1]));   
     	   Log.i(TAG, "myvideofilename: " + Integer.toString(sampleRates[sampleRateSpinnerPosition - 1]));
			}		
		 
		 int audiocodecSpinnerPosition = audio_codec.getSelectedItemPosition(); 
		 // audiocodec has one entry, so the audio_codec_mp4 resource must offer only one codec
		 // after position 0.
		 if (audiocodecSpinnerPosition != 0 && audiochk.isChecked() ){
     	   cmd.add("-acodec");
     	   cmd.add(audiocodec[audiocodecSpinnerPosition - 1]);   
     	   Log.i(TAG, "myvideofilename: " + audiocodec[audiocodecSpinnerPosition - 1]);
			}							
		
	}

	@Override
	public void saveState(Bundle state) {
		state.putInt("channelsSpinnerPosition", audio_ChannelsSpinner.getSelectedItemPosition());
		state.putInt("sampleRateSpinnerPosition", audio_SampleRateSpinner.getSelectedItemPosition());
		state.putInt("bitrateSpinnerPosition", audio_bitrate.getSelectedItemPosition());
		state.putInt("audiocodecSpinnerPosition", audio_codec.getSelectedItemPosition());

		state.putInt("codecSpinnerPosition", video_codec.getSelectedItemPosition());
		state.putInt("sizeSpinnerPosition", video_size.getSelectedItemPosition());
		state.putInt("aspectSpinnerPosition", video_aspect.getSelectedItemPosition());

		state.putInt("fpsSpinnerPosition", video_fps.getSelectedItemPosition());
		state.putInt("kbpsSpinnerPosition", video_kbps.getSelectedItemPosition());

	}

	/**
	 * Left empty; in the shown code the fragment restores itself through the arguments or the
	 * static state bundle in onStart.
	 */
	@Override
	public void setSelfRestore() {
	}

}
