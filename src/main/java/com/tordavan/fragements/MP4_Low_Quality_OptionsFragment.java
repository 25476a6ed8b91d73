/*
 * Builds the MP4 low-quality options screen and turns its choices into ffmpeg-style command-line
 * arguments. onStart fills nine spinners from resource arrays, selects a default label in each,
 * and then, if a saved Bundle is found, replaces those selections with stored positions. Two
 * checkboxes show or hide the audio and video field groups. getArgs then maps each spinner
 * position p above zero to entry p-1 of the matching static array. saveState writes the same nine
 * position keys that onStart reads back, so the key strings in both methods must match.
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

public class MP4_Low_Quality_OptionsFragment extends FormatOptionsFragment {

	private static final String TAG = null;
	private Spinner audio_SampleRateSpinner, audio_ChannelsSpinner,
			audio_bitrate, audio_codec;
	private Spinner video_kbps, video_codec, video_fps,video_size, video_aspect;
	/**
	 * Frame sizes for "-s". Spinner position p selects size[p-1], so position 3 gives "360x240".
	 */
	private static String[] size = { "176x144", "320x240", "360x240",
			"368x208", "384x160", "480x272", "480x360", "544x448", "560x320",
			"608x400", "640x360", "640x400", "680x380", "720x320", "720x406",
			"720x432", "720x480", "720x576", "768x576", "960x528", "960x720",
			"1280x720", "1920x1080" };
	/**
	 * Frame rates for "-r". They are written with Double.toString, so position 4 (10) becomes
	 * "10.0" and position 11 (25) becomes "25.0".
	 */
	private static double[] fps = { 5.994, 6.25, 7.5, 10, 11.988, 12.5, 14.985,
			15, 23.976, 24, 25, 29.970, 30, 50, 59.940, 60 };
	/**
	 * Video bitrates for "-b". They are indexed the same way, so position 3 gives "450k".
	 */
	private static String[] kbps = { "144k", "288k", "450k", "500k", "650k",
			"750k", "765k", "768k", "800k", "1152k", "1248k", "2016k",
			"2496k", "2500k", "4000k", "4500k", "5760k" };
	/**
	 * Holds one entry, so only spinner position 1 yields a "-vcodec" value.
	 */
	private static String[] codec = { "mpeg4" };
	private static String[] aspect = { "1:1", "3:2", "4:3", "5:4", "11:9",
			"12:5", "16:9" };

	/**
	 * Sample rates for "-ar", turned to text with Integer.toString. Position 4 gives "22050".
	 */
	private static int[] sampleRates = { 11025, 12000, 16000, 22050, 24000,
			32000, 44100, 48000 };
	/**
	 * Channel counts for "-ac": position 1 gives "1" and position 2 gives "2".
	 */
	private static int[] channels = { 1
			, 2};
	/**
	 * Audio bitrates for "-ab". Position 4 gives "64k".
	 */
	private static String[] bitrate = { "32k", "48k"
			,"56k", "64k", "80k", "96k", "112k", "128k", "160k", "192k",
			"224k", "256k","448k"};
	private static String[] audiocodec = { "aac" };
	/**
	 * Shared by every instance because it is static. onStart falls back to it only when the
	 * fragment has no arguments. Nothing in this file assigns it.
	 */
	public static Bundle state = null;
	private ViewGroup mVideoFields;
	private ViewGroup mAudioFields;
	private CheckBox videochk;
	private CheckBox audiochk;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only inflates the layout. The spinners are wired in onStart, once getView() can return
		// this view.
		View fragView = inflater.inflate(R.layout.fragment_options, container,
				false);
		
		return fragView;


	}

	@Override
	public void onStart() {
		super.onStart();

		// This local shadows the static field, so the restore block below reads the fragment
		// arguments, or the static field when there are none.
		Bundle state = getArguments();
		if (state == null) {
			state = this.state;
		}

		// Audio Sample Rate Spinner
		audio_SampleRateSpinner = (Spinner) getView().findViewById(
				R.id.audio_SampleRateSpinner);
		// Every spinner block follows the same steps: find the view, build an adapter from a
		// resource array, set the drop-down layout, then select a default label through
		// getPosition. The adapter is rebuilt on each onStart.
		ArrayAdapter<CharSequence> sampleRateArrayAdapter = ArrayAdapter
				.createFromResource(getActivity(),
						R.array.audio_sample_rates,
						android.R.layout.simple_spinner_item);
		sampleRateArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		audio_SampleRateSpinner.setAdapter(sampleRateArrayAdapter);

		// The defaults are matched by label text against the resource array items, not by index
		// into the static arrays used in getArgs.
		String audio_sample_Value = "22050 Hz";
		if (!audio_sample_Value.equals(null)) {
			int spinnerPosition = sampleRateArrayAdapter
					.getPosition(audio_sample_Value);
			audio_SampleRateSpinner.setSelection(spinnerPosition);
		}
		// Audio Sample Rate Spinner

		// Audio Channels Spinner
		audio_ChannelsSpinner = (Spinner) getView().findViewById(
				R.id.audio_ChannelsSpinner);
		ArrayAdapter<CharSequence> channelsArrayAdapter = ArrayAdapter
				.createFromResource(getActivity(), R.array.audio_channels,
						android.R.layout.simple_spinner_item);
		channelsArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		audio_ChannelsSpinner.setAdapter(channelsArrayAdapter);

		String audio_channel_Value = "Mono";
		if (!audio_channel_Value.equals(null)) {
			int spinnerPosition = channelsArrayAdapter
					.getPosition(audio_channel_Value);
			audio_ChannelsSpinner.setSelection(spinnerPosition);
		}
		// Audio Channels Spinner

		// Audio Bitrate Spinner
		audio_bitrate = (Spinner) getView().findViewById(R.id.audio_bitrate);
		ArrayAdapter<CharSequence> bitratesArrayAdapter = ArrayAdapter
				.createFromResource(getActivity(), R.array.audio_bitrate,
						android.R.layout.simple_spinner_item);
		bitratesArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		audio_bitrate.setAdapter(bitratesArrayAdapter);

		String audio_bitrate_Value = "64 bit";
		if (!audio_bitrate_Value.equals(null)) {
			int spinnerPosition = bitratesArrayAdapter
					.getPosition(audio_bitrate_Value);
			audio_bitrate.setSelection(spinnerPosition);
		}
		// Audio Bitrate Spinner

		// Audio Codec Spinner
		audio_codec = (Spinner) getView().findViewById(R.id.audio_codec);
		ArrayAdapter<CharSequence> audiocodecArrayAdapter = ArrayAdapter
				.createFromResource(getActivity(), R.array.audio_codec_mp4,
						android.R.layout.simple_spinner_item);
		audiocodecArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		audio_codec.setAdapter(audiocodecArrayAdapter);

		String audio_codec_Value = "AAC";
		if (!audio_codec_Value.equals(null)) {
			int spinnerPosition = audiocodecArrayAdapter
					.getPosition(audio_codec_Value);
			audio_codec.setSelection(spinnerPosition);
		}
		// Audio Codec Spinner

		// Video Codec Spinner
		video_codec = (Spinner) getView().findViewById(R.id.video_codec);
		ArrayAdapter<CharSequence> codecArrayAdapter = ArrayAdapter
				.createFromResource(getActivity(), R.array.video_codec_mp4,
						android.R.layout.simple_spinner_item);
		codecArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		video_codec.setAdapter(codecArrayAdapter);

		String videocodecValue = "MPEG-4";
		if (!videocodecValue.equals(null)) {
			int spinnerPosition = codecArrayAdapter.getPosition(videocodecValue);
			video_codec.setSelection(spinnerPosition);
		}
		// Video Codec Spinner

		// Video Fps Spinner
		video_fps = (Spinner) getView().findViewById(R.id.video_fps);
		ArrayAdapter<CharSequence> fpsArrayAdapter = ArrayAdapter
				.createFromResource(getActivity(), R.array.video_fps,
						android.R.layout.simple_spinner_item);
		fpsArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		video_fps.setAdapter(fpsArrayAdapter);

		String videofpsValue = "25";
		if (!videofpsValue.equals(null)) {
			int spinnerPosition = fpsArrayAdapter.getPosition(videofpsValue);
			video_fps.setSelection(spinnerPosition);
		}
		// Video Fps Spinner

		// Video kbps Spinner
		video_kbps = (Spinner) getView().findViewById(R.id.video_kbps);
		ArrayAdapter<CharSequence> kbpsArrayAdapter = ArrayAdapter
				.createFromResource(getActivity(), R.array.video_kbps,
						android.R.layout.simple_spinner_item);
		kbpsArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		video_kbps.setAdapter(kbpsArrayAdapter);

		String videokbsValue = "450k";
		if (!videokbsValue.equals(null)) {
			int spinnerPosition = kbpsArrayAdapter.getPosition(videokbsValue);
			video_kbps.setSelection(spinnerPosition);
		}
		// Video kbps Spinner

		// Video Size Spinner
		video_size = (Spinner) getView().findViewById(R.id.video_size);
		ArrayAdapter<CharSequence> sizeArrayAdapter = ArrayAdapter
				.createFromResource(getActivity(), R.array.video_size,
						android.R.layout.simple_spinner_item);
		sizeArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		video_size.setAdapter(sizeArrayAdapter);

		String videosizeValue = "176x144";
		if (!videosizeValue.equals(null)) {
			int spinnerPosition = sizeArrayAdapter.getPosition(videosizeValue);
			video_size.setSelection(spinnerPosition);
		}
		// Video Size Spinner
		
		// Video Aspect Ratio Spinner
		video_aspect = (Spinner) getView().findViewById(R.id.video_aspect);
		ArrayAdapter<CharSequence> aspectArrayAdapter = ArrayAdapter
				.createFromResource(getActivity(), R.array.video_aspect,
						android.R.layout.simple_spinner_item);
		aspectArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		video_aspect.setAdapter(aspectArrayAdapter);

		String aspectValue = "11:9";
		if (!aspectValue.equals(null)) {
			int spinnerPosition = aspectArrayAdapter.getPosition(aspectValue);
			video_aspect.setSelection(spinnerPosition);
		}
		// Video Aspect Ratio Spinner

		// To Restore Previous Fragment State
		if (state != null) {
			video_codec.setSelection(state.getInt("codecSpinnerPosition"));
			video_size.setSelection(state.getInt("sizeSpinnerPosition"));
			video_aspect.setSelection(state.getInt("aspectSpinnerPosition"));
			video_fps.setSelection(state.getInt("fpsSpinnerPosition"));
			video_kbps.setSelection(state.getInt("kbpsSpinnerPosition"));
			audio_SampleRateSpinner.setSelection(state
					.getInt("sampleRateSpinnerPosition"));
			audio_ChannelsSpinner.setSelection(state
					.getInt("channelsSpinnerPosition"));
			audio_bitrate
					.setSelection(state.getInt("bitrateSpinnerPosition"));
			audio_codec.setSelection(state.getInt("audiocodecSpinnerPosition"));
		}

		// The checkboxes and field groups are looked up before initCheckBoxes, because the
		// listeners it installs use mAudioFields and mVideoFields.
		audiochk = (CheckBox) getView().findViewById(R.id.audiochk);
		videochk = (CheckBox) getView().findViewById(R.id.videochk);
		mAudioFields = (ViewGroup) getView().findViewById(R.id.audiofield);
		mVideoFields = (ViewGroup) getView().findViewById(R.id.videofield);
		initCheckBoxes();

	}

	/**
	 * Each checkbox shows or hides its field group. getArgs leaves the hidden spinners
	 * out.
	 */
	private void initCheckBoxes() {
		// Shows the audio group when checked and removes it from layout (GONE) when unchecked.
		audiochk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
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

		// The listeners are attached first, so when this call changes a box's state, its listener
		// updates the group's visibility. Both boxes are checked on every start, so a previous
		// unchecked state is not carried over.
		audiochk.setChecked(true);
		videochk.setChecked(true);
	}

	@Override
	public void getArgs(List<String> cmd) {
		// Setting Parameter For Experimental purpose
		cmd.add("-strict");
		cmd.add("experimental");

		// Setting Video Size
		int sizeSpinnerPosition = video_size.getSelectedItemPosition();
		// Position 0 adds nothing. Any other position p adds "-s" and size[p-1]. For example,
		// position 1 adds "-s" "176x144".
		if (sizeSpinnerPosition != 0 && videochk.isChecked()) {
			cmd.add("-s");
			cmd.add(size[sizeSpinnerPosition - 1]);
			Log.i(TAG, "myvideofilename: " + size[sizeSpinnerPosition - 1]);
		}
		// Setting Video FPS
		int fpsSpinnerPosition = video_fps.getSelectedItemPosition();
		// Position 9 maps to fps[8] and adds "-r" "23.976".
		if (fpsSpinnerPosition != 0 && videochk.isChecked()) {
			cmd.add("-r");
			cmd.add(Double.toString(fps[fpsSpinnerPosition - 1]));
			Log.i(TAG, "myvideofilename: " + fps[fpsSpinnerPosition - 1]);
		}
		// Setting Video Aspect Ratio
		int aspectSpinnerPosition = video_aspect.getSelectedItemPosition();
		// Position 7 maps to aspect[6] and adds "-aspect" "16:9".
		if (aspectSpinnerPosition != 0 && videochk.isChecked()) {
			cmd.add("-aspect");
			cmd.add(aspect[aspectSpinnerPosition - 1]);
			Log.i(TAG, "myvideofilename: " + aspect[aspectSpinnerPosition - 1]);
		}
		// Setting Video Codec
		int codecSpinnerPosition = video_codec.getSelectedItemPosition();
		if (codecSpinnerPosition != 0 && videochk.isChecked()) {
			cmd.add("-vcodec");
			cmd.add(codec[codecSpinnerPosition - 1]);
			Log.i(TAG, "My Video Codec: " + codec[codecSpinnerPosition - 1]);
		}
		// Setting Audio Bitrate
		int bitrateSpinnerPosition = audio_bitrate.getSelectedItemPosition();
		// Guarded by audiochk, not videochk, even though it sits between the video options.
		// Unchecking audio drops it.
		if (bitrateSpinnerPosition != 0 && audiochk.isChecked()) {
			cmd.add("-ab");
			cmd.add(bitrate[bitrateSpinnerPosition - 1]);
			Log.i(TAG, "myvideofilename: " + bitrate[bitrateSpinnerPosition - 1]);
		}
		// Setting Video KBPS
		int kbpsSpinnerPosition = video_kbps.getSelectedItemPosition();
		// Position 1 maps to kbps[0] and adds "-b" "144k".
		if (kbpsSpinnerPosition != 0 && videochk.isChecked()) {
			cmd.add("-b");
			cmd.add(kbps[kbpsSpinnerPosition - 1]);
			Log.i(TAG, "myvideofilename: " + kbps[kbpsSpinnerPosition - 1]);
		}
		// Setting Audio Channels
		int channelsSpinnerPosition = audio_ChannelsSpinner
				.getSelectedItemPosition();
		// Position 2 maps to channels[1] and adds "-ac" "2".
		if (channelsSpinnerPosition != 0 && audiochk.isChecked()) {
			cmd.add("-ac");
			cmd.add(Integer.toString(channels[channelsSpinnerPosition - 1]));
			Log.i(TAG,
					"myvideofilename: "
							+ Integer
									.toString(channels[channelsSpinnerPosition - 1]));
		}
		// Setting Audio Sample Rate
		int sampleRateSpinnerPosition = audio_SampleRateSpinner
				.getSelectedItemPosition();
		// Position 7 maps to sampleRates[6] and adds "-ar" "44100".
		if (sampleRateSpinnerPosition != 0 && audiochk.isChecked()) {
			cmd.add("-ar");
			cmd.add(Integer
					.toString(sampleRates[sampleRateSpinnerPosition - 1]));
			Log.i(TAG,
					"myvideofilename: "
							+ Integer
									.toString(sampleRates[sampleRateSpinnerPosition - 1]));

		}
		// Setting Audio Codec
		int audiocodecSpinnerPosition = audio_codec.getSelectedItemPosition();
		// Because audiocodec holds a single entry, only position 1 adds "-acodec" "aac".
		if (audiocodecSpinnerPosition != 0 && audiochk.isChecked()) {
			cmd.add("-acodec");
			cmd.add(audiocodec[audiocodecSpinnerPosition - 1]);
			Log.i(TAG,
					"myvideofilename: " + audiocodec[audiocodecSpinnerPosition - 1]);
		}
	}

	@Override
	public void saveState(Bundle state) {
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

	@Override
	public void setSelfRestore() {
	}

}
