/*
 * Builds the AVI option panel for a converter. onStart fills nine spinners from string-array
 * resources and preselects a default label in each. It then overrides those defaults with saved
 * positions, taken from the arguments Bundle or, failing that, the static state Bundle. saveState
 * writes the same positions back under matching keys, so the two methods must keep their key names
 * in step. getArgs turns the current selections into command-line flags: spinner position p maps
 * to entry p-1 of a static table, and position 0 adds nothing. Two checkboxes hide the audio or
 * video field group, and in getArgs each one gates every flag of its group.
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

public class AVI_OptionsFragment extends FormatOptionsFragment {
	private static final String TAG = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated without being attached; the framework attaches it. onStart relies
		// on getView returning this layout, so the spinner and checkbox ids below must exist in
		// it.
		return inflater.inflate(R.layout.fragment_options, container, false);
	}

	/**
	 * Assigned only in onStart; saveState and getArgs dereference these fields, so they must not
	 * be called before onStart has run.
	 */
	private Spinner audio_ChannelsSpinner;
	private Spinner audio_SampleRateSpinner;
	private Spinner audio_bitrate;
	private Spinner audio_codec;

	private Spinner video_codec;
	private Spinner video_size;
	private Spinner video_aspect;
	private Spinner video_fps;
	private Spinner video_kbps;

	/**
	 * Containers whose visibility follows audiochk and videochk.
	 */
	private ViewGroup mAudioFields;
	private ViewGroup mVideoFields;

	private CheckBox audiochk, videochk;

	@Override
	public void onStart() {
		super.onStart();
		// Arguments take priority; the static state Bundle is the fallback only when the fragment
		// was created without arguments.
		Bundle state = getArguments();
		if (state == null) {
			state = AVI_OptionsFragment.state;
		}
		audio_SampleRateSpinner = (Spinner) getView().findViewById(

		R.id.audio_SampleRateSpinner);

		// Each spinner follows the same pattern: an adapter over a string-array resource, the
		// platform's simple item and dropdown layouts, and a default label selected by text.
		ArrayAdapter<CharSequence> sampleRateArrayAdapter = ArrayAdapter
				.createFromResource(getActivity(), R.array.audio_sample_rates,
						android.R.layout.simple_spinner_item);

		sampleRateArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		audio_SampleRateSpinner.setAdapter(sampleRateArrayAdapter);

		String audio_sample_Value = "44100 Hz";

		if (!audio_sample_Value.equals(null)) {

			// getPosition compares the label against the adapter's entries and returns -1 when no
			// entry matches, so each default label must match its resource entry exactly.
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

		String audio_channel_Value = "Stereo";

		if (!audio_channel_Value.equals(null)) {

			int spinnerPosition = channelsArrayAdapter
					.getPosition(audio_channel_Value);

			audio_ChannelsSpinner.setSelection(spinnerPosition);

		}

		audio_bitrate = (Spinner) getView().findViewById(

		R.id.audio_bitrate);

		ArrayAdapter<CharSequence> bitratesArrayAdapter = ArrayAdapter
				.createFromResource(getActivity(), R.array.audio_bitrate,
						android.R.layout.simple_spinner_item);

		bitratesArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		audio_bitrate.setAdapter(bitratesArrayAdapter);

		String audio_bitrate_Value = "128 bit";

		if (!audio_bitrate_Value.equals(null)) {

			int spinnerPosition = bitratesArrayAdapter
					.getPosition(audio_bitrate_Value);

			audio_bitrate.setSelection(spinnerPosition);

		}

		audio_codec = (Spinner) getView().findViewById(

		R.id.audio_codec);
		ArrayAdapter<CharSequence> audiocodecArrayAdapter = ArrayAdapter
				.createFromResource(getActivity(), R.array.audio_codec_avi,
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

		// Video spinners are set up like the audio ones; their default labels come from the same
		// kind of literal.
		video_codec = (Spinner) getView().findViewById(R.id.video_codec);
		ArrayAdapter<CharSequence> codecArrayAdapter = ArrayAdapter
				.createFromResource(getActivity(), R.array.video_codec_avi,
						android.R.layout.simple_spinner_item);

		codecArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		video_codec.setAdapter(codecArrayAdapter);

		String videocodecValue = "MS-Mpeg4-V2";

		if (!videocodecValue.equals(null)) {

			int spinnerPosition = codecArrayAdapter.getPosition(videocodecValue);

			video_codec.setSelection(spinnerPosition);

		}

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

		video_kbps = (Spinner) getView().findViewById(R.id.video_kbps);
		ArrayAdapter<CharSequence> kbpsArrayAdapter = ArrayAdapter
				.createFromResource(getActivity(), R.array.video_kbps,
						android.R.layout.simple_spinner_item);

		kbpsArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		video_kbps.setAdapter(kbpsArrayAdapter);

		String videokbsValue = "1152k";

		if (!videokbsValue.equals(null)) {

			int spinnerPosition = kbpsArrayAdapter.getPosition(videokbsValue);

			video_kbps.setSelection(spinnerPosition);

		}

		// The entries come from the video_size_asf array, while getArgs maps positions through the
		// size table; both must list sizes in the same order.
		video_size = (Spinner) getView().findViewById(R.id.video_size);
		ArrayAdapter<CharSequence> sizeArrayAdapter = ArrayAdapter
				.createFromResource(getActivity(), R.array.video_size_asf,
						android.R.layout.simple_spinner_item);

		sizeArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		video_size.setAdapter(sizeArrayAdapter);

		String videosizeValue = "352x288";

		if (!videosizeValue.equals(null)) {

			int spinnerPosition = sizeArrayAdapter.getPosition(videosizeValue);

			video_size.setSelection(spinnerPosition);

		}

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

		// This runs after the defaults, so saved positions replace them. Bundle.getInt returns 0
		// for a missing key, which selects the first entry, and getArgs then emits no flag for
		// that spinner.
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
			audio_codec
					.setSelection(state.getInt("audiocodecSpinnerPosition"));

		}

		// initCheckBoxes needs these four views, so they are looked up before it is called.
		audiochk = (CheckBox) getView().findViewById(R.id.audiochk);
		videochk = (CheckBox) getView().findViewById(R.id.videochk);

		mAudioFields = (ViewGroup) getView().findViewById(R.id.audiofield);
		mVideoFields = (ViewGroup) getView().findViewById(R.id.videofield);

		initCheckBoxes();
	}

	private void initCheckBoxes() {
		audiochk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// GONE removes the audio fields from the layout, not just from view. Their spinner
				// selections are kept, and getArgs leaves them out.
				mAudioFields.setVisibility(isChecked ? View.VISIBLE : View.GONE);

			}
		});
		videochk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				mVideoFields.setVisibility(isChecked ? View.VISIBLE : View.GONE);

			}
		});
		// The listeners are registered first, so a box that starts unchecked fires its listener
		// here and shows its fields. A box already checked fires nothing, and its group keeps the
		// layout's visibility. Every onStart ends with both boxes checked.
		audiochk.setChecked(true);
		videochk.setChecked(true);
	}

	/**
	 * Entry i of each table below is used for spinner position i+1, because getArgs subtracts one.
	 * A spinner position beyond the table length would throw ArrayIndexOutOfBoundsException. For
	 * example, position 7 reads size[6], "352x288".
	 */
	private static String[] size = new String[] { "128x96", "176x144",
			"240x176", "320x176", "320x240", "352x240", "352x288", "368x208",
			"384x288", "416x176", "480x272", "480x320", "480x360", "560x304",
			"608x336", "624x352", "640x358", "640x384", "640x480", "704x480",
			"704x576", "720x406", "720x432", "720x480", "720x576", "768x576",
			"960x528", "960x720", "1280x720", "1920x1080" };
	/**
	 * Formatted with Double.toString, so 25 is passed as "25.0" and 5.994 as "5.994".
	 */
	private static double[] fps = new double[] { 5.994, 6.25, 7.5, 10, 11.988,
			12.5, 14.985, 15, 23.976, 24, 25, 29.97, 30, 50, 59.94, 60 };

	private static String[] kbps = new String[] { "144k", "288k", "450k",
			"500k", "650k", "750k", "765k", "768k", "800k", "1152k", "1248k",
			"2016k", "2496k", "2500k", "4000k", "4500k", "5760k" };

	private static String[] codec = new String[] { "libx264", "mpeg4",
			"msmpeg4v2" };

	private static String[] aspect = new String[] { "1:1", "3:2", "4:3",
			"5:4", "11:9", "12:5", "16:9" };

	/**
	 * Plain integers, passed to the command through Integer.toString, e.g. 44100 as "44100".
	 */
	private static int[] sampleRates = new int[] { 11025, 12000, 16000, 22050,
			24000, 32000, 44100, 48000 };

	private static int[] channels = new int[] { 1, 2 };

	private static String[] bitrate = new String[] { "32k", "48k", "56k",
			"64k", "80k", "96k", "112k", "128k", "160k", "192k", "224k",
			"256k", "448k", };

	private static String[] audiocodec = new String[] { "ac3", "mp2", "aac" };

	/**
	 * Keys written here are the exact keys read in onStart; renaming one on either side silently
	 * restores position 0 for that spinner.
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

	/**
	 * Static, so one Bundle is shared by every instance for the life of the process. onStart reads
	 * it when getArguments is null.
	 */
	public static Bundle state = null;

	@Override
	public void setSelfRestore() {
	}

	@Override
	public void getArgs(List<String> cmd) {

		// Always added first, whatever the checkboxes say. The command is never left empty by this
		// method.
		cmd.add("-strict");
		cmd.add("experimental");

		// Video flags require videochk to be checked, and audio flags require audiochk. Hidden
		// fields keep their selections, but those selections produce no flags.
		int sizeSpinnerPosition = video_size.getSelectedItemPosition();
		if (sizeSpinnerPosition != 0 && videochk.isChecked()) {
			cmd.add("-s");
			cmd.add(size[sizeSpinnerPosition - 1]);
			Log.i(TAG, "myvideofilename: " + size[sizeSpinnerPosition - 1]);
		}
		// Example: position 11 reads fps[10] = 25, so the command gains "-r" followed by "25.0".
		int fpsSpinnerPosition = video_fps.getSelectedItemPosition();
		if (fpsSpinnerPosition != 0 && videochk.isChecked()) {
			cmd.add("-r");
			cmd.add(Double.toString(fps[fpsSpinnerPosition - 1]));
			Log.i(TAG, "myvideofilename: " + fps[fpsSpinnerPosition - 1]);
		}

		int aspectSpinnerPosition = video_aspect.getSelectedItemPosition();
		if (aspectSpinnerPosition != 0 && videochk.isChecked()) {
			cmd.add("-aspect");
			cmd.add(aspect[aspectSpinnerPosition - 1]);
			Log.i(TAG, "myvideofilename: " + aspect[aspectSpinnerPosition - 1]);
		}
		// Position 3 reads codec[2], giving "-vcodec msmpeg4v2".
		int codecSpinnerPosition = video_codec.getSelectedItemPosition();
		if (codecSpinnerPosition != 0 && videochk.isChecked()) {
			cmd.add("-vcodec");
			cmd.add(codec[codecSpinnerPosition - 1]);
			Log.i(TAG, "myvideofilename: " + codec[codecSpinnerPosition - 1]);
		}
		// Flags are appended in this fixed order, which interleaves audio and video: size, rate,
		// aspect, vcodec, ab, b, ac, ar, acodec. Each flag is immediately followed by its value.
		int bitrateSpinnerPosition = audio_bitrate.getSelectedItemPosition();
		if (bitrateSpinnerPosition != 0 && audiochk.isChecked()) {
			cmd.add("-ab");
			cmd.add(bitrate[bitrateSpinnerPosition - 1]);

			Log.i(TAG, "myvideofilename: " + bitrate[bitrateSpinnerPosition - 1]);
		}
		// Position 10 reads kbps[9], "1152k", giving "-b 1152k".
		int kbpsSpinnerPosition = video_kbps.getSelectedItemPosition();
		if (kbpsSpinnerPosition != 0 && videochk.isChecked()) {
			cmd.add("-b");
			cmd.add(kbps[kbpsSpinnerPosition - 1]);

			Log.i(TAG, "myvideofilename: " + kbps[kbpsSpinnerPosition - 1]);
		}
		// The channels table holds 1 and 2, so positions 1 and 2 emit "-ac 1" and "-ac 2".
		int channelsSpinnerPosition = audio_ChannelsSpinner
				.getSelectedItemPosition();
		if (channelsSpinnerPosition != 0 && audiochk.isChecked()) {
			cmd.add("-ac");
			cmd.add(Integer.toString(channels[channelsSpinnerPosition - 1]));
			Log.i(TAG, "myvideofilename: "
					+ Integer.toString(channels[channelsSpinnerPosition - 1]));
		}
		// Position 7 reads sampleRates[6] = 44100, giving "-ar 44100".
		int sampleRateSpinnerPosition = audio_SampleRateSpinner
				.getSelectedItemPosition();
		if (sampleRateSpinnerPosition != 0 && audiochk.isChecked()) {
			cmd.add("-ar");
			cmd.add(Integer
					.toString(sampleRates[sampleRateSpinnerPosition - 1]));
			Log.i(TAG, "myvideofilename: "
					+ Integer.toString(sampleRates[sampleRateSpinnerPosition - 1]));
		}
		// Position 3 reads audiocodec[2], giving "-acodec aac"; position 0 leaves the audio codec
		// flag out.
		int audiocodecSpinnerPosition = audio_codec
				.getSelectedItemPosition();
		if (audiocodecSpinnerPosition != 0 && audiochk.isChecked()) {
			cmd.add("-acodec");
			cmd.add(audiocodec[audiocodecSpinnerPosition - 1]);
			Log.i(TAG, "myvideofilename: " + audiocodec[audiocodecSpinnerPosition - 1]);
		}
	}

}
