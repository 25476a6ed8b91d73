/*
 * Builds an MPEG-2 options panel and turns its choices into command-line arguments for a
 * conversion. onStart fills nine spinners from string-array resources and selects default labels.
 * It then overrides them with positions from the fragment arguments or, failing those, the
 * class-wide state bundle, and finally wires the audio and video checkboxes. getArgs maps each
 * selected position to an entry of the static value arrays and appends flag/value pairs to the
 * caller's list. saveState writes the same positions under the keys onStart reads back; both
 * methods use the spinner fields, so they rely on onStart having run first.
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

public class MPEG2_OptionsFragment extends FormatOptionsFragment {
	private static final String TAG = null;
	/**
	 * Fallback saved positions, shared by every instance. onStart reads it only when
	 * getArguments() returns null, and nothing in this class assigns it.
	 */
	public static Bundle state = null;
	/**
	 * Values passed after -s. getArgs reads entry p-1 for spinner position p, so position 0 means
	 * no flag, and the spinner's resource list must keep this order after its first entry. For
	 * example, position 19 yields size[18], "640x480".
	 */
	private static String[] size = { "128x96", "176x144", "240x176",
			"320x176", "320x240", "352x240", "352x288", "368x208", "384x288",
			"416x176", "480x272", "480x320", "480x360", "560x304", "608x336",
			"624x352", "640x358", "640x384", "640x480", "704x480", "704x576",
			"720x406", "720x432", "720x480", "720x576", "768x576", "960x528",
			"960x720", "1280x720", "1920x1080" };
	/**
	 * Frame rates, sent through Double.toString, so position 11 gives fps[10] = 25.0 and the
	 * argument "25.0".
	 */
	private static double[] fps = { 5.994, 6.25, 7.5, 10.0, 11.988, 12.5,
			14.985, 15.0, 23.976, 24.0, 25.0, 29.97, 30.0, 50.0, 59.94, 60.0 };
	/**
	 * Video bitrates for -b under the same offset rule; position 14 gives kbps[13], "2500k".
	 */
	private static String[] kbps = { "144k", "288k", "450k", "500k", "650k",
			"750k", "765k", "768k", "800k", "1152k", "1248k", "2016k",
			"2496k", "2500k", "4000k", "4500k", "5760k" };
	/**
	 * Holds a single value, so only positions 0 and 1 of the codec spinner map to an entry in
	 * getArgs.
	 */
	private static String[] codec = { "mpeg2video" };
	private static String[] aspect = { "1:1", "3:2", "4:3", "5:4", "11:9",
			"12:5", "16:9" };
	/**
	 * Sample rates in Hz for -ar; position 7 gives sampleRates[6] = 44100, written as "44100".
	 */
	private static int[] sampleRates = { 11025, 12000, 16000, 22050, 24000,
			32000, 44100, 48000 };
	/**
	 * Channel counts for -ac: position 1 gives 1 and position 2 gives 2.
	 */
	private static int[] channels = { 1, 2 };
	private static String[] bitrate = { "32k", "48k", "56k", "64k", "80k",
			"96k", "112k", "128k", "160k", "192k", "224k", "256k", "448k" };
	/**
	 * Encoder names for -acodec; position 3 gives "mp2".
	 */
	private static String[] audiocodec = { "aac", "ac3", "mp2" };

	/**
	 * Containers shown or hidden by the two checkboxes; assigned in onStart before initCheckBoxes
	 * runs.
	 */
	private ViewGroup mAudioFields;
	private ViewGroup mVideoFields;

	private Spinner video_codec;
	private Spinner video_size;
	private Spinner video_fps;
	private Spinner video_kbps;
	private Spinner video_aspect;
	private Spinner audio_SampleRateSpinner;
	private Spinner audio_ChannelsSpinner;
	private Spinner audio_bitrate;
	private Spinner audio_codec;

	private CheckBox audiochk;
	private CheckBox videochk;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return (inflater.inflate(R.layout.fragment_options, container, false));
	}

	@Override
	public void onStart() {
		super.onStart();
		// This local hides the static field. The field is only read when the arguments are
		// null, and the restore block below checks the local.
		Bundle state = this.getArguments();
		if (state == null) {
			state = this.state;
		}
		// Each block below follows one pattern: find the spinner, fill it from a string-array
		// resource, then select a default by its label. getPosition compares the label text, so
		// each default must equal one item of its resource exactly.
		audio_SampleRateSpinner = (Spinner) getView().findViewById(R.id.audio_SampleRateSpinner);
		ArrayAdapter<CharSequence> sampleRateArrayAdapter = ArrayAdapter
				.createFromResource(
						getActivity(),
						R.array.audio_sample_rates,
						android.R.layout.simple_spinner_item);
		sampleRateArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		audio_SampleRateSpinner.setAdapter(sampleRateArrayAdapter);
		String audio_sample_Value = "44100 Hz";
		if (!audio_sample_Value.equals(null)) {
			int spinnerPosition = sampleRateArrayAdapter
					.getPosition(audio_sample_Value);
			audio_SampleRateSpinner.setSelection(spinnerPosition);
		}

		audio_ChannelsSpinner = (Spinner) getView().findViewById(R.id.audio_ChannelsSpinner);
		ArrayAdapter<CharSequence> channelsArrayAdapter = ArrayAdapter
				.createFromResource(
						getActivity(),
						R.array.audio_channels,
						android.R.layout.simple_spinner_item);
		channelsArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		audio_ChannelsSpinner.setAdapter(channelsArrayAdapter);

		String audio_channel_Value = "Stereo";
		if (!audio_channel_Value.equals(null)) {
			int spinnerPosition = channelsArrayAdapter
					.getPosition(audio_channel_Value);
			audio_ChannelsSpinner.setSelection(spinnerPosition);
		}

		audio_bitrate = (Spinner) getView().findViewById(R.id.audio_bitrate);
		ArrayAdapter<CharSequence> bitratesArrayAdapter = ArrayAdapter
				.createFromResource(
						getActivity(),
						R.array.audio_bitrate,
						android.R.layout.simple_spinner_item);
		bitratesArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		audio_bitrate.setAdapter(bitratesArrayAdapter);

		String audio_bitrate_Value = "224 bit";
		if (!audio_bitrate_Value.equals(null)) {
			int spinnerPosition = bitratesArrayAdapter
					.getPosition(audio_bitrate_Value);
			audio_bitrate.setSelection(spinnerPosition);
		}

		audio_codec = (Spinner) getView().findViewById(R.id.audio_codec);
		ArrayAdapter<CharSequence> audiocodecArrayAdapter = ArrayAdapter
				.createFromResource(
						getActivity(),
						R.array.audio_codec_mpeg1,
						android.R.layout.simple_spinner_item);
		audiocodecArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		audio_codec.setAdapter(audiocodecArrayAdapter);

		String audio_codec_Value = "MP2";
		if (!audio_codec_Value.equals(null)) {
			int spinnerPosition = audiocodecArrayAdapter
					.getPosition(audio_codec_Value);
			audio_codec.setSelection(spinnerPosition);
		}

		video_codec = (Spinner) getView().findViewById(R.id.video_codec);
		ArrayAdapter<CharSequence> codecArrayAdapter = ArrayAdapter
				.createFromResource(
						getActivity(),
						R.array.video_codec_mpeg2,
						android.R.layout.simple_spinner_item);
		codecArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		video_codec.setAdapter(codecArrayAdapter);

		String videocodecValue = "MPEG-2";
		if (!videocodecValue.equals(null)) {
			int spinnerPosition = codecArrayAdapter
					.getPosition(videocodecValue);
			video_codec.setSelection(spinnerPosition);
		}

		video_fps = (Spinner) getView().findViewById(R.id.video_fps);

		ArrayAdapter<CharSequence> fpsArrayAdapter = ArrayAdapter
				.createFromResource(
						getActivity(),
						R.array.video_fps,
						android.R.layout.simple_spinner_item);
		fpsArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		video_fps.setAdapter(fpsArrayAdapter);

		String videofpsValue = "25";
		if (!videofpsValue.equals(null)) {
			int spinnerPosition = fpsArrayAdapter.getPosition(videofpsValue);
			video_fps.setSelection(spinnerPosition);
		}

		video_kbps = (Spinner) getView().findViewById(R.id.video_kbps);
		ArrayAdapter<CharSequence> kbpsArrayAdapter = ArrayAdapter
				.createFromResource(
						getActivity(),
						R.array.video_kbps,
						android.R.layout.simple_spinner_item);
		kbpsArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		video_kbps.setAdapter(kbpsArrayAdapter);

		String videokbsValue = "2496k";
		if (!videokbsValue.equals(null)) {
			int spinnerPosition = kbpsArrayAdapter.getPosition(videokbsValue);
			video_kbps.setSelection(spinnerPosition);
		}

		video_size = (Spinner) getView().findViewById(R.id.video_size);
		ArrayAdapter<CharSequence> sizeArrayAdapter = ArrayAdapter
				.createFromResource(
						getActivity(),
						R.array.video_size_asf,
						android.R.layout.simple_spinner_item);
		sizeArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		video_size.setAdapter(sizeArrayAdapter);

		String videosizeValue = "640x480";
		if (!videosizeValue.equals(null)) {
			int spinnerPosition = sizeArrayAdapter.getPosition(videosizeValue);
			video_size.setSelection(spinnerPosition);
		}

		video_aspect = (Spinner) getView().findViewById(R.id.video_aspect);
		ArrayAdapter<CharSequence> aspectArrayAdapter = ArrayAdapter
				.createFromResource(
						getActivity(),
						R.array.video_aspect,
						android.R.layout.simple_spinner_item);
		aspectArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		video_aspect.setAdapter(aspectArrayAdapter);

		String aspectValue = "4:3";
		if (!aspectValue.equals(null)) {
			int spinnerPosition = aspectArrayAdapter.getPosition(aspectValue);
			video_aspect.setSelection(spinnerPosition);
		}

		// Runs after all defaults so saved positions win over them. Bundle.getInt returns 0 for a
		// missing key, so an absent key selects position 0, which getArgs treats as adding no
		// flag.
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
			audio_bitrate.setSelection(state.getInt("bitrateSpinnerPosition"));
			audio_codec.setSelection(state
					.getInt("audiocodecSpinnerPosition"));
		}

		// Looked up before initCheckBoxes because its listeners and setChecked calls use these
		// four fields.
		audiochk = (CheckBox) getView().findViewById(R.id.audiochk);
		videochk = (CheckBox) getView().findViewById(R.id.videochk);
		mAudioFields = (ViewGroup) getView().findViewById(R.id.audiofield);
		mVideoFields = (ViewGroup) getView().findViewById(R.id.videofield);
		initCheckBoxes();

	}

	/**
	 * Each checkbox shows or hides its field group. getArgs reads the spinners of a
	 * visible group only.
	 */
	private void initCheckBoxes() {
		// Listeners are registered before the setChecked calls below, so a state change made there
		// also updates the groups' visibility.
		audiochk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				mAudioFields.setVisibility(isChecked ? View.VISIBLE
						: View.GONE);
			}
		});
		videochk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				mVideoFields.setVisibility(isChecked ? View.VISIBLE
						: View.GONE);
			}
		});

		// CompoundButton calls its listener only when the checked state actually changes. If the
		// layout already checks a box, its group keeps the layout's visibility. Both boxes start
		// checked, so by default getArgs emits audio and video options.
		audiochk.setChecked(true);
		videochk.setChecked(true);
	}

	/**
	 * Does nothing; restoring happens in onStart from the arguments or the static bundle.
	 */
	@Override
	public void setSelfRestore() {
	}

	@Override
	public void getArgs(List<String> cmd) {
		// Appends to the caller's list without clearing it. This pair is added on every call, even
		// when both checkboxes are unchecked.
		cmd.add("-strict");
		cmd.add("experimental");

		// For each spinner, position 0 adds nothing, and position p adds a flag plus the value at
		// index p-1 of its static array, only while that group's checkbox is checked. Flags come
		// out in the order of these blocks, with audio and video options interleaved.
		int sizeSpinnerPosition = video_size.getSelectedItemPosition();
		if (sizeSpinnerPosition != 0 && videochk.isChecked()) {
			cmd.add("-s");
			cmd.add(size[sizeSpinnerPosition - 1]);
			Log.i(TAG, "myvideofilename: " + size[sizeSpinnerPosition - 1]);
		}
		int fpsSpinnerPosition = video_fps.getSelectedItemPosition();
		if (fpsSpinnerPosition != 0 && videochk.isChecked()) {
			cmd.add("-r");
			// For example, position 14 gives fps[13] = 50.0 and the pair -r "50.0".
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

		// Audio bitrate, placed between the video codec and video bitrate pairs; position 10 gives
		// bitrate[9], "192k".
		int bitrateSpinnerPosition = audio_bitrate.getSelectedItemPosition();
		if (bitrateSpinnerPosition != 0 && audiochk.isChecked()) {
			cmd.add("-ab");
			cmd.add(bitrate[bitrateSpinnerPosition - 1]);

			Log.i(TAG, "myvideofilename: " + bitrate[bitrateSpinnerPosition - 1]);

		}

		int kbpsSpinnerPosition = video_kbps.getSelectedItemPosition();
		if (kbpsSpinnerPosition != 0 && videochk.isChecked()) {
			cmd.add("-b");
			cmd.add(kbps[kbpsSpinnerPosition - 1]);
			Log.i(TAG, "myvideofilename: " + kbps[kbpsSpinnerPosition - 1]);

		}

		int channelsSpinnerPosition = audio_ChannelsSpinner.getSelectedItemPosition();
		if (channelsSpinnerPosition != 0 && audiochk.isChecked()) {
			cmd.add("-ac");
			// Channel counts are ints, so they are converted with Integer.toString; position 2
			// adds -ac "2".
			cmd.add(Integer.toString(channels[channelsSpinnerPosition - 1]));
			Log.i(TAG, "myvideofilename: " + Integer.toString(channels[channelsSpinnerPosition - 1]));

		}

		int sampleRateSpinnerPosition = audio_SampleRateSpinner
				.getSelectedItemPosition();
		if (sampleRateSpinnerPosition != 0 && audiochk.isChecked()) {
			cmd.add("-ar");
			cmd.add(Integer.toString(sampleRates[sampleRateSpinnerPosition - 1]));
			Log.i(TAG, "myvideofilename: " + Integer.toString(sampleRates[sampleRateSpinnerPosition - 1]));

		}

		// Last pair in the list; with the audio box checked and position 2 selected it adds
		// -acodec "ac3".
		int audiocodecSpinnerPosition = audio_codec.getSelectedItemPosition();
		if (audiocodecSpinnerPosition != 0 && audiochk.isChecked()) {
			cmd.add("-acodec");
			cmd.add(audiocodec[audiocodecSpinnerPosition - 1]);
			Log.i(TAG, "myvideofilename: " + audiocodec[audiocodecSpinnerPosition - 1]);

		}
	}

	/**
	 * Writes the nine selected positions under the same keys onStart reads, so a renamed key must
	 * change in both places. Positions rather than values are stored, so saved state stays
	 * meaningful only while each resource list keeps its order.
	 */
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
}
