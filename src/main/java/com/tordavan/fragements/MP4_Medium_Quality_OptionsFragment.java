/*
 * Builds an options panel of nine spinners and two checkboxes for an MP4 conversion and turns the
 * user's choices into command-line flags. onStart binds each spinner to a string-array resource
 * and preselects a default label. It then overrides every selection with saved positions, taken
 * from the arguments Bundle or, if there are none, from the static state field. getArgs maps each
 * non-zero spinner position to the matching entry of a local value array, so each resource list
 * must stay aligned with its array plus one leading entry. saveState writes the same nine
 * positions under the keys that onStart reads back.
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
 * The static arrays hold the real values behind the spinner entries, and the instance fields hold
 * the views found in onStart.
 */
public class MP4_Medium_Quality_OptionsFragment extends FormatOptionsFragment {

	private static final String TAG = null;
	/**
	 * Fallback source of saved positions, read by onStart only when getArguments() returns null;
	 * this class never assigns it.
	 */
	public static Bundle state = null;
	/**
	 * Values passed after -s; entry i pairs with spinner position i + 1, because position 0 of the
	 * size spinner means the flag is left out.
	 */
	private static String[] size = { "176x144", "320x240", "360x240", "368x208",
			"384x160", "480x272", "480x360", "544x448", "560x320", "608x400",
			"640x360", "640x400", "680x380", "720x320", "720x406", "720x432",
			"720x480", "720x576", "768x576", "960x528", "960x720", "1280x720",
			"1920x1080" };

	/**
	 * Frame rates for -r, formatted with Double.toString, so 25 is passed as "25.0" and 15 as
	 * "15.0".
	 */
	private static double[] fps = { 5.994, 6.25, 7.5, 10.0, 11.988, 12.5,
			14.985, 15, 23.976, 24, 25, 29.97, 30, 50, 59.94, 60 };
	/**
	 * Video bitrates for -b, offset by one from the kbps spinner positions like the other value
	 * arrays.
	 */
	private static String[] kbps = new String[] { "144k", "288k", "450k",
			"500k", "650k", "750k", "765k", "768k", "800k", "1152k", "1248k",
			"2016k", "2496k", "2500k", "4000k", "4500k", "5760k" };
	/**
	 * Holds one entry, so only codec spinner position 1 maps to a value, giving -vcodec mpeg4.
	 */
	private static String[] codec = new String[] { "mpeg4" };
	private static String[] aspect = new String[] { "1:1", "3:2", "4:3", "5:4",
			"11:9", "12:5", "16:9" };
	/**
	 * Sample rates for -ar; for example, spinner position 7 reads sampleRates[6] = 44100.
	 */
	private static int[] sampleRates = new int[] { 11025, 12000, 16000, 22050,
			24000, 32000, 44100, 48000 };
	/**
	 * Channel counts for -ac: position 1 gives 1 and position 2 gives 2.
	 */
	private static int[] channels = new int[] { 1, 2 };
	/**
	 * Audio bitrates for -ab, aligned one behind the audio_bitrate spinner positions.
	 */
	private static String[] bitrate = new String[] { "32k", "48k", "56k",
			"64k", "80k", "96k", "112k", "128k", "160k", "192k", "224k",
			"256k", "448k" };
	private static String[] audiocodec = new String[] { "aac" };

	/**
	 * Assigned in onStart; getArgs and saveState dereference these views, so they need onStart to
	 * have run first.
	 */
	private Spinner video_size, video_fps, video_kbps, video_codec,
			video_aspect;
	private Spinner audio_SampleRateSpinner, audio_ChannelsSpinner,
			audio_bitrate, audio_codec;
	private CheckBox audiochk, videochk;
	/**
	 * Field groups shown or hidden by audiochk and videochk.
	 */
	private ViewGroup mAudioFields, mVideoFields;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework attaches the returned view itself;
		// the child views are looked up later, in onStart.
		return inflater.inflate(R.layout.fragment_options, container, false);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Arguments take priority over the static fallback; this local hides the static field,
		// which is why the fallback is qualified with the class name.
		Bundle state = this.getArguments();
		if (state == null)
			state = MP4_Medium_Quality_OptionsFragment.state;
		ArrayAdapter<CharSequence> channelsArrayAdapter, bitratesArrayAdapter;
		String audio_sample_Value, audio_channel_Value, audio_bitrate_Value;

		// Default display labels, matched by text against the resource lists below; they hold only
		// until a saved state overrides them.
		String videocodecValue = "MPEG-4";
		String videofpsValue = "25";
		String videokbsValue = "750k";
		String videosizeValue = "480x360";
		String aspectValue = "4:3";
		String audio_codec_Value = "AAC";

		// Each spinner follows the same steps: bind an adapter built from a string-array resource,
		// set the dropdown layout, then select the position whose label equals the default.
		audio_SampleRateSpinner = (Spinner) getView().findViewById(
				R.id.audio_SampleRateSpinner);
		ArrayAdapter<CharSequence> sampleRateArrayAdapter = ArrayAdapter
				.createFromResource(getActivity(), R.array.audio_sample_rates,
						android.R.layout.simple_spinner_item);
		sampleRateArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		audio_SampleRateSpinner.setAdapter(sampleRateArrayAdapter);
		audio_sample_Value = "44100 Hz";
		if (!audio_sample_Value.equals(null)) {
			int spinnerPosition = sampleRateArrayAdapter
					.getPosition(audio_sample_Value);
			audio_SampleRateSpinner.setSelection(spinnerPosition);
		}

		audio_ChannelsSpinner = (Spinner) getView().findViewById(
				R.id.audio_ChannelsSpinner);
		channelsArrayAdapter = ArrayAdapter.createFromResource(getActivity(),
				R.array.audio_channels, android.R.layout.simple_spinner_item);
		channelsArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		audio_ChannelsSpinner.setAdapter(channelsArrayAdapter);
		audio_channel_Value = "Stereo";
		if (!audio_channel_Value.equals(null)) {
			int spinnerPosition = channelsArrayAdapter
					.getPosition(audio_channel_Value);
			audio_ChannelsSpinner.setSelection(spinnerPosition);
		}

		audio_bitrate = (Spinner) getView().findViewById(R.id.audio_bitrate);
		bitratesArrayAdapter = ArrayAdapter.createFromResource(getActivity(),
				R.array.audio_bitrate, android.R.layout.simple_spinner_item);
		bitratesArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		audio_bitrate.setAdapter(bitratesArrayAdapter);
		audio_bitrate_Value = "96 bit";
		if (!audio_bitrate_Value.equals(null)) {
			int spinnerPosition = bitratesArrayAdapter
					.getPosition(audio_bitrate_Value);
			audio_bitrate.setSelection(spinnerPosition);
		}

		audio_codec = (Spinner) getView().findViewById(R.id.audio_codec);
		ArrayAdapter<CharSequence> audiocodecArrayAdapter = ArrayAdapter
				.createFromResource(getActivity(), R.array.audio_codec_mp4,
						android.R.layout.simple_spinner_item);
		audiocodecArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		audio_codec.setAdapter(audiocodecArrayAdapter);
		if (!audio_codec_Value.equals(null)) {
			int spinnerPosition = audiocodecArrayAdapter
					.getPosition(audio_codec_Value);
			audio_codec.setSelection(spinnerPosition);
		}

		video_codec = (Spinner) getView().findViewById(R.id.video_codec);
		ArrayAdapter<CharSequence> codecArrayAdapter = ArrayAdapter
				.createFromResource(getActivity(), R.array.video_codec_mp4,
						android.R.layout.simple_spinner_item);
		codecArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		video_codec.setAdapter(codecArrayAdapter);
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
		if (!videokbsValue.equals(null)) {
			int spinnerPosition = kbpsArrayAdapter.getPosition(videokbsValue);
			video_kbps.setSelection(spinnerPosition);
		}

		video_size = (Spinner) getView().findViewById(R.id.video_size);
		ArrayAdapter<CharSequence> sizeArrayAdapter = ArrayAdapter
				.createFromResource(getActivity(), R.array.video_size,
						android.R.layout.simple_spinner_item);
		sizeArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		video_size.setAdapter(sizeArrayAdapter);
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
		if (!aspectValue.equals(null)) {
			int spinnerPosition = aspectArrayAdapter.getPosition(aspectValue);
			video_aspect.setSelection(spinnerPosition);
		}
		// Runs after every default is set, so saved positions win; Bundle.getInt returns 0 for a
		// missing key, which selects the leading entry and makes getArgs leave that flag out.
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
			audio_codec.setSelection(state.getInt("audiocodecSpinnerPosition"));
		}

		// Looked up before initCheckBoxes, which dereferences these two checkboxes and the two
		// field groups below.
		audiochk = (CheckBox) getView().findViewById(R.id.audiochk);
		videochk = (CheckBox) getView().findViewById(R.id.videochk);

		mAudioFields = (ViewGroup) getView().findViewById(R.id.audiofield);
		mVideoFields = (ViewGroup) getView().findViewById(R.id.videofield);

		// Called at the end of every onStart, so both boxes are set back to checked each time the
		// fragment starts.
		initCheckBoxes();
	}

	/**
	 * Each checkbox shows or hides its field group. getArgs leaves a hidden group out.
	 */
	private void initCheckBoxes() {
		// Audio
		audiochk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// GONE rather than INVISIBLE, so a hidden group takes no layout space.
				mAudioFields.setVisibility(isChecked ? View.VISIBLE
						: View.GONE);
			}
		});

		// Video
		videochk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				mVideoFields.setVisibility(isChecked ? View.VISIBLE
						: View.GONE);
			}
		});

		// Set default values
		audiochk.setChecked(true);
		// The listeners are attached first, so a box that starts unchecked fires its listener here
		// and shows its group; a box already checked gets no callback and its group keeps its
		// layout visibility.
		videochk.setChecked(true);
	}

	/**
	 * Left empty; restoring happens in onStart from the arguments or the static state.
	 */
	@Override
	public void setSelfRestore() {
	}

	/**
	 * Appends flags in a fixed order: -strict experimental, then -s, -r, -aspect, -vcodec, -ab,
	 * -b, -ac, -ar and -acodec, each followed by its value. Video flags need videochk checked and
	 * audio flags need audiochk; an unchecked box suppresses its flags even though its spinners
	 * keep their selection.
	 */
	@Override
	public void getArgs(List<String> cmd) {
		// Added on every call, whatever the selections or checkboxes.
		cmd.add("-strict");
		cmd.add("experimental");
		int position = 0;

		position = video_size.getSelectedItemPosition();
		// Position 0 adds nothing; for example, position 12 reads size[11] and adds -s 640x400.
		if (position != 0 && videochk.isChecked()) {
			cmd.add("-s");
			cmd.add(size[position - 1]);

			Log.i(TAG, "myvideofilename: " + size[position - 1]);
		}

		position = video_fps.getSelectedItemPosition();
		// Selecting position 11 reads fps[10] and adds -r 25.0.
		if (position != 0 && videochk.isChecked()) {
			cmd.add("-r");
			cmd.add(Double.toString(fps[position - 1]));

			Log.i(TAG, "myvideofilename: " + fps[position - 1]);
		}

		position = video_aspect.getSelectedItemPosition();
		// Aspect position 3 reads aspect[2] and adds -aspect 4:3.
		if (position != 0 && videochk.isChecked()) {
			cmd.add("-aspect");
			cmd.add(aspect[position - 1]);

			Log.i(TAG, "myvideofilename: " + aspect[position - 1]);
		}

		position = video_codec.getSelectedItemPosition();
		if (position != 0 && videochk.isChecked()) {
			cmd.add("-vcodec");
			cmd.add(codec[position - 1]);

			Log.i(TAG, "myvideofilename: " + codec[position - 1]);
		}

		// The audio bitrate flag comes between the video flags, just before -b.
		position = audio_bitrate.getSelectedItemPosition();
		if (position != 0 && audiochk.isChecked()) {
			cmd.add("-ab");
			cmd.add(bitrate[position - 1]);

			Log.i(TAG, "myvideofilename: " + bitrate[position - 1]);
		}

		position = video_kbps.getSelectedItemPosition();
		// Position 6 reads kbps[5] and adds -b 750k.
		if (position != 0 && videochk.isChecked()) {
			cmd.add("-b");
			cmd.add(kbps[position - 1]);

			Log.i(TAG, "myvideofilename: " + kbps[position - 1]);
		}
		position = audio_ChannelsSpinner.getSelectedItemPosition();
		// Position 2 reads channels[1] and adds -ac 2.
		if (position != 0 && audiochk.isChecked()) {
			cmd.add("-ac");
			cmd.add(Integer.toString(channels[position - 1]));

			Log.i(TAG, "myvideofilename: "
					+ Integer.toString(channels[position - 1]));

		}
		position = audio_SampleRateSpinner.getSelectedItemPosition();
		// Position 7 reads sampleRates[6] and adds -ar 44100.
		if (position != 0 && audiochk.isChecked()) {
			cmd.add("-ar");
			cmd.add(Integer.toString(sampleRates[position - 1]));

			Log.i(TAG, "myvideofilename: "
					+ Integer.toString(sampleRates[position - 1]));

		}

		position = audio_codec.getSelectedItemPosition();
		// Like the video codec, this array has one entry, so only position 1 maps to a value,
		// giving -acodec aac.
		if (position != 0 && audiochk.isChecked()) {
			cmd.add("-acodec");
			cmd.add(audiocodec[position - 1]);

			Log.i(TAG, "myvideofilename: " + audiocodec[position - 1]);

		}

	}

	/**
	 * Writes the nine positions under the exact keys onStart reads; like getArgs it needs the
	 * spinners that onStart assigns. The checkbox states are not stored.
	 */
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
