/*
 * Builds the FLV conversion options screen and turns the user's choices into command-line
 * arguments. onStart fills nine spinners from string-array resources and selects a default entry
 * in each. It then overrides those picks with spinner positions from the arguments bundle or,
 * failing that, from the static state bundle, and wires two checkboxes that show or hide the audio
 * and video field groups. getArgs maps each selected position back to one of the static value
 * arrays and appends a flag and value, skipping position 0 and any group whose checkbox is clear.
 * saveState writes the same nine positions under the keys onStart reads; onStart must run before
 * getArgs or saveState, since the fields stay null until then.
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

public class FLV_OptionsFragment extends FormatOptionsFragment {

	private static final String TAG = null;
	/**
	 * Assigned in onStart from the inflated view, so they are null until the fragment has started.
	 */
	private Spinner video_codec, video_size, video_fps, video_aspect,
			video_kbps, audio_bitrate, audio_SampleRateSpinner,
			audio_ChannelsSpinner,audio_codec;

	/**
	 * Each box decides whether its group's options reach getArgs, and its listener toggles that
	 * group's visibility.
	 */
	private CheckBox audiochk, videochk;

	private ViewGroup mAudioFields, mVideoFields;
	/**
	 * Fallback saved positions shared by every instance because the field is static. onStart reads
	 * it only when getArguments returns null, and if it is null as well the hard-coded default
	 * labels stand.
	 */
	public static Bundle state = null;

	/**
	 * Video sizes passed with -s. getArgs maps spinner position p to size[p - 1], so position 5
	 * gives size[4], "320x240". The spinner's entries come from a resource, so both lists must
	 * keep the same order for the mapping to hold.
	 */
	private static String[] size = { "128x96", "176x144", "240x176", "320x176",
			"320x240", "352x240", "352x288", "368x208", "384x288", "416x176",
			"480x272", "480x320", "480x360", "560x304", "608x336", "624x352",
			"640x358", "640x384", "640x480", "704x480", "704x576", "720x406",
			"720x432", "720x480", "720x576", "768x576", "960x528", "960x720",
			"1280x720", "1920x1080" };
	/**
	 * Frame rates passed with -r through Double.toString. Position 11 maps to fps[10] = 25 and
	 * emits "25.0", while position 1 emits "5.994".
	 */
	private static double[] fps = { 5.994, 6.25, 7.5, 10, 11.988, 12.5, 14.985,
			15, 23.976, 24, 25, 29.970, 30, 50, 59.94, 60 };
	/**
	 * Video bitrates for -b, indexed by spinner position minus one; position 2 gives "288k".
	 */
	private static String[] kbps = { "144k", "288k", "450k", "500k", "650k",
			"750k", "765k", "768k", "800k", "1152k", "1248k", "2016k",
			"2496k", "2500k", "4000k", "4500k", "5760k" };
	/**
	 * Video codec for -vcodec; only spinner position 1 has an entry here.
	 */
	private static String[] codec = { "flv" };
	private static String[] aspect = { "1:1", "3:2", "4:3", "5:4", "11:9",
			"12:5", "16:9" };
	/**
	 * Sample rates for -ar, turned to text with Integer.toString, so position 4 gives "22050".
	 */
	private static int[] sampleRates = { 11025, 12000, 16000, 22050, 24000,
			32000, 44100, 48000 };
	/**
	 * Channel counts for -ac: position 1 gives "1" and position 2 gives "2".
	 */
	private static int[] channels = { 1, 2 };
	/**
	 * Audio bitrates for -ab, indexed by spinner position minus one, so position 4 gives "64k".
	 */
	private static String[] bitrate = {  "32k", "48k", "56k", "64k",
		 "80k", "96k", "112k", "128k", "160k", "192k", "224k", "256k", "448k"};
	
	private static String[] audiocodec = {"aac"};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated without attaching, because the container attaches the returned view itself;
		// onStart later finds the spinners and checkboxes inside it.
		return inflater.inflate(R.layout.fragment_options, container, false);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// The arguments bundle is the state given to newInstance. When it is null, the static
		// bundle is read, and when that is null too, the defaults below stay in effect.
		Bundle state = this.getArguments();
		if (null == state) {
			// first time around, default
			state = FLV_OptionsFragment.state;
		}

		// Each spinner follows the same steps: bind an adapter over a string-array resource, then
		// select the entry whose text equals a default label. getPosition looks the label up by
		// equality, so it must match the resource text exactly for that default to be picked.
		audio_SampleRateSpinner = (Spinner) getView().findViewById(
				R.id.audio_SampleRateSpinner);
		ArrayAdapter<CharSequence> sampleRateArrayAdapter = ArrayAdapter
				.createFromResource(getActivity(),
						R.array.audio_sample_rates,
						android.R.layout.simple_spinner_item);
		sampleRateArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		audio_SampleRateSpinner.setAdapter(sampleRateArrayAdapter);
		String audio_sample_Value="22050 Hz";
		if (!audio_sample_Value.equals(null)) {
			int spinnerPosition = sampleRateArrayAdapter
					.getPosition(audio_sample_Value);
			audio_SampleRateSpinner.setSelection(spinnerPosition);
		}
		audio_ChannelsSpinner = (Spinner) getView().findViewById(
				R.id.audio_ChannelsSpinner);
		ArrayAdapter<CharSequence> channelsArrayAdapter = ArrayAdapter
				.createFromResource(getActivity(), R.array.audio_channels,
						android.R.layout.simple_spinner_item);
		channelsArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		audio_ChannelsSpinner.setAdapter(channelsArrayAdapter);
		String audio_channel_Value="Mono";
		if (!audio_channel_Value.equals(null)) {
			int spinnerPosition = channelsArrayAdapter
					.getPosition(audio_channel_Value);
			audio_ChannelsSpinner.setSelection(spinnerPosition);
		}
		audio_bitrate = (Spinner) getView()
				.findViewById(R.id.audio_bitrate);
		ArrayAdapter<CharSequence> bitratesArrayAdapter = ArrayAdapter
				.createFromResource(getActivity(),
						R.array.audio_bitrate,
						android.R.layout.simple_spinner_item);
		bitratesArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		audio_bitrate.setAdapter(bitratesArrayAdapter);
		String audio_bitrate_Value="64 bit";
		if (!audio_bitrate_Value.equals(null)) {
			int spinnerPosition = bitratesArrayAdapter
					.getPosition(audio_bitrate_Value);
			audio_bitrate.setSelection(spinnerPosition);
		}
		audio_codec = (Spinner) getView().findViewById(R.id.audio_codec);
		ArrayAdapter<CharSequence> audiocodecArrayAdapter = ArrayAdapter
				.createFromResource(getActivity(), R.array.audio_codec_flv,
						android.R.layout.simple_spinner_item);
		audiocodecArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		audio_codec.setAdapter(audiocodecArrayAdapter);
		String audio_codec_Value="AAC";
		if (!audio_codec_Value.equals(null)) {
			int spinnerPosition = audiocodecArrayAdapter
					.getPosition(audio_codec_Value);
			audio_codec.setSelection(spinnerPosition);
		}
		video_codec = (Spinner) getView().findViewById(R.id.video_codec);
		ArrayAdapter<CharSequence> codecArrayAdapter = ArrayAdapter
				.createFromResource(getActivity(), R.array.video_codec_flv,
						android.R.layout.simple_spinner_item);
		codecArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		video_codec.setAdapter(codecArrayAdapter);
		String videocodecValue="FLV";
		if (!videocodecValue.equals(null)) {
			int spinnerPosition = codecArrayAdapter
					.getPosition(videocodecValue);
			video_codec.setSelection(spinnerPosition);
		}

		video_fps = (Spinner) getView().findViewById(R.id.video_fps);
		ArrayAdapter<CharSequence> fpsArrayAdapter = ArrayAdapter
				.createFromResource(getActivity(), R.array.video_fps,
						android.R.layout.simple_spinner_item);
		fpsArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		video_fps.setAdapter(fpsArrayAdapter);
		String videofpsValue="25";
		if (!videofpsValue.equals(null)) {
			int spinnerPosition = fpsArrayAdapter
					.getPosition(videofpsValue);
			video_fps.setSelection(spinnerPosition);
		}

		video_kbps = (Spinner) getView().findViewById(R.id.video_kbps);
		ArrayAdapter<CharSequence> kbpsArrayAdapter = ArrayAdapter
				.createFromResource(getActivity(), R.array.video_kbps,
						android.R.layout.simple_spinner_item);
		kbpsArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		video_kbps.setAdapter(kbpsArrayAdapter);
		String videokbsValue="288k";
		if (!videokbsValue.equals(null)) {
			int spinnerPosition = kbpsArrayAdapter
					.getPosition(videokbsValue);
			video_kbps.setSelection(spinnerPosition);
		}
		video_size = (Spinner) getView().findViewById(R.id.video_size);
		ArrayAdapter<CharSequence> sizeArrayAdapter = ArrayAdapter
				.createFromResource(getActivity(), R.array.video_size_asf,
						android.R.layout.simple_spinner_item);
		sizeArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		video_size.setAdapter(sizeArrayAdapter);
		String videosizeValue="320x240";
		if (!videosizeValue.equals(null)) {
			int spinnerPosition = sizeArrayAdapter
					.getPosition(videosizeValue);
			video_size.setSelection(spinnerPosition);
		}

		video_aspect = (Spinner) getView().findViewById(R.id.video_aspect);
		ArrayAdapter<CharSequence> aspectArrayAdapter = ArrayAdapter
				.createFromResource(getActivity(), R.array.video_aspect,
						android.R.layout.simple_spinner_item);
		aspectArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		video_aspect.setAdapter(aspectArrayAdapter);
		String aspectValue="4:3";
		if (!aspectValue.equals(null)) {
			int spinnerPosition = aspectArrayAdapter
					.getPosition(aspectValue);
			video_aspect.setSelection(spinnerPosition);
		}

		// Saved positions are applied after the defaults so they win. Bundle.getInt returns 0 for
		// a missing key, which selects position 0, the entry getArgs treats as no option.
		if (null != state) {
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

		// hook toggle-able fields
		audiochk = (CheckBox) getView().findViewById(R.id.audiochk);
		videochk = (CheckBox) getView().findViewById(R.id.videochk);
		mAudioFields = (ViewGroup) getView().findViewById(R.id.audiofield);
		mVideoFields = (ViewGroup) getView().findViewById(R.id.videofield);
		// Called last, after the field groups are found, because the listeners and the setChecked
		// calls act on mAudioFields and mVideoFields.
		initCheckBoxes();
	}	
	
	/**
	 * Registers listeners to the checkboxes
	 */
	private void initCheckBoxes() {

		// Unchecking a box hides its field group, and getArgs leaves those options out of the
		// command.
		audiochk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// GONE also takes the group out of the layout, so the fields below it move up into
				// its space.
				mAudioFields.setVisibility(isChecked ? View.VISIBLE
						: View.GONE);
			}
		});

		videochk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				mVideoFields.setVisibility(isChecked ? View.VISIBLE
						: View.GONE);
			}
		});
		// Set after the listeners are attached, so a box that starts unchecked fires its listener
		// and shows its group. Checkbox state is not saved, so both groups start enabled on every
		// onStart.
		audiochk.setChecked(true);
		videochk.setChecked(true);
	}
	
	@Override
	public void setSelfRestore() {
		// currently irrelevant
	}

	/**
	 * Takes into account current user choices
	 */
	@Override
	public void getArgs(List<String> cmd) {

		// Always added first, even when no spinner has a choice and both boxes are clear.
		cmd.add("-strict");
		cmd.add("experimental");
		// Position 0 means no choice for every spinner; any other position indexes the matching
		// static array at position minus one. With video checked and size at position 5, this adds
		// "-s" and "320x240".
		int index = video_size.getSelectedItemPosition();
		if (index != 0 && videochk.isChecked()) {
			
			cmd.add("-s");
			cmd.add(size[index - 1]);
			Log.i(TAG, "myvideofilename: " + size[index - 1]);
		}
		index = video_fps.getSelectedItemPosition();
		if (index != 0 && videochk.isChecked()) {
			
			cmd.add("-r");
			cmd.add(Double.toString(fps[index - 1]));
			Log.i(TAG, "myvideofilename: " + fps[index - 1]);
		}
		index = video_aspect.getSelectedItemPosition();
		if (index != 0 && videochk.isChecked()) {
			
			cmd.add("-aspect");
			cmd.add(aspect[index - 1]);
			Log.i(TAG, "myvideofilename: " + aspect[index - 1]);
		}
		index = video_codec.getSelectedItemPosition();
		if (index != 0 && videochk.isChecked()) {
			
			cmd.add("-vcodec");
			cmd.add(codec[index - 1]);
			Log.i(TAG, "myvideofilename: " + codec[index-1]);
		}
		// The flags come out in the order of these blocks, so the audio bitrate sits between the
		// video codec and the video bitrate rather than with the other audio options.
		index = audio_bitrate.getSelectedItemPosition();
		if (index != 0 && audiochk.isChecked()) {
			
			cmd.add("-ab");
			cmd.add(bitrate[index - 1]);
			Log.i(TAG, "myvideofilename: " + bitrate[index-1]);
		}
		index = video_kbps.getSelectedItemPosition();
		if (index != 0 && videochk.isChecked()) {
			
			cmd.add("-b");
			cmd.add(kbps[index - 1]);
			Log.i(TAG, "myvideofilename: " + kbps[index-1]);
		}
		// With audio checked and channels at position 2, this adds "-ac" and "2".
		index = audio_ChannelsSpinner.getSelectedItemPosition();
		if (index != 0 && audiochk.isChecked()) {
			
			cmd.add("-ac");
			cmd.add(Integer.toString(channels[index - 1]));
			Log.i(TAG, "myvideofilename: " + Integer.toString(channels[index-1]));
		}
		index = audio_SampleRateSpinner.getSelectedItemPosition();
		if (index != 0 && audiochk.isChecked()) {
			
			cmd.add("-ar");
			cmd.add(Integer.toString(sampleRates[index - 1]));
			Log.i(TAG, "myvideofilename: " + Integer.toString(sampleRates[index-1]));
		}
		// Position 1 gives "-acodec" and "aac", the only entry in audiocodec.
		index = audio_codec.getSelectedItemPosition();
		if (index != 0 && audiochk.isChecked()) {
			
			cmd.add("-acodec");
			cmd.add(audiocodec[index - 1]);
			Log.i(TAG, "myvideofilename: " + audiocodec[index-1]);
		}
	}

	@Override
	public void saveState(Bundle state) {
		// Writes every spinner position, including those in unchecked groups, under the key names
		// onStart reads. The caller supplies the bundle, and a bundle filled here and passed to
		// newInstance becomes the arguments that onStart restores from.
		state.putInt("channelsSpinnerPosition",
				audio_ChannelsSpinner.getSelectedItemPosition());
		state.putInt("sampleRateSpinnerPosition",
				audio_SampleRateSpinner.getSelectedItemPosition());
		state.putInt("bitrateSpinnerPosition",
				audio_bitrate.getSelectedItemPosition());
		state.putInt("audiocodecSpinnerPosition",
				audio_codec.getSelectedItemPosition());
		state.putInt("codecSpinnerPosition",
				video_codec.getSelectedItemPosition());
		state.putInt("sizeSpinnerPosition",
				video_size.getSelectedItemPosition());
		state.putInt("aspectSpinnerPosition",
				video_aspect.getSelectedItemPosition());
		state.putInt("fpsSpinnerPosition", video_fps.getSelectedItemPosition());
		state.putInt("kbpsSpinnerPosition",
				video_kbps.getSelectedItemPosition());
		
	}
}
