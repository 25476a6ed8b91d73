/*
 * Shows a form of spinners and two checkboxes for audio and video encoding settings, and turns the
 * current choices into command-line arguments. onCreateView only inflates the layout. onStart
 * binds each spinner to a string-array resource and picks a default label. It then overrides those
 * defaults with saved positions from the argument Bundle or, when there are no arguments, from the
 * shared static Bundle. getArgs maps spinner position p to element p-1 of a matching static array
 * and emits flags only for sections whose checkbox is ticked. saveState writes the same nine
 * position keys that onStart reads back, so the two must stay in step.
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

public class MP4_High_Quality_OptionsFragment extends FormatOptionsFragment{

	/**
	 * Passed as the log tag to every Log.i call in getArgs.
	 */
	private static final String TAG = null;
	/**
	 * Fallback source of saved spinner positions, shared by every instance of this class; onStart
	 * reads it only when getArguments() returns null.
	 */
	public static Bundle state = null;
	/**
	 * Values sent after -s. Spinner position p selects size[p-1], so position 17 gives "720x480"
	 * and position 0 sends nothing.
	 */
	private static String size[] = {"176x144","320x240","360x240","368x208","384x160","480x272",
						"480x360", "544x448","560x320","608x400","640x360","640x400",
						"680x380","720x320","720x406","720x432", "720x480","720x576",
						"768x576","960x528","960x720", "1280x720","1920x1080"
	};

	/**
	 * Values for -r are written with Double.toString, so position 11 selects fps[10] and emits
	 * "25.0" rather than "25".
	 */
	private static double[] fps = {5.994, 6.25, 7.5, 10.0, 11.988, 12.5, 14.985, 15.0, 23.976, 24.0, 25.0, 29.97, 30.0, 50.0, 59.94, 60.0};
	/**
	 * Video bitrates sent after -b, indexed as kbps[p-1] from the video_kbps spinner position p.
	 */
	private static String kbps[] = {"144k", "288k", "450k", "500k", "650k", "750k", "765k", "768k", "800k", "1152k", "1248k", "2016k", "2496k", "2500k", "4000k", "4500k", "5760k"};
	/**
	 * Has a single entry, so only spinner position 1 maps to a value here; getArgs needs the codec
	 * spinner to offer no more than two items.
	 */
	private static String codec[] = {"mpeg4"};
	/**
	 * Ratios sent after -aspect, indexed as aspect[p-1].
	 */
	private static String aspect[] = {"1:1", "3:2", "4:3", "5:4", "11:9", "12:5", "16:9"};
	
	/**
	 * Values for -ar; position 7 selects sampleRates[6], which is 44100.
	 */
	private static int[] sampleRates = {11025, 12000, 16000, 22050, 24000, 32000, 44100, 48000};
	/**
	 * Values for -ac: position 1 gives 1 and position 2 gives 2.
	 */
	private static int[] channels = {1, 2};
	/**
	 * Audio bitrates sent after -ab, indexed as bitrate[p-1].
	 */
	private static String bitrate[] = {"32k","48k", "56k", "64k", "80k", "96k", "112k", "128k", "160k", "192k", "224k", "256k", "448k"};
	/**
	 * Has one entry like codec, so only audio codec position 1 maps to "aac".
	 */
	private static String[] audiocodec = {"aac"};

	/**
	 * Assigned in onStart and null before it, so getArgs and saveState need onStart to have run
	 * first.
	 */
	private Spinner video_size, video_fps, video_aspect, audio_SampleRateSpinner,
						audio_ChannelsSpinner, audio_bitrate, video_kbps, video_codec, 
						audio_codec;
	
	/**
	 * Gate which groups of flags getArgs emits: unticking videochk drops every video flag even
	 * when a video spinner has a choice.
	 */
	private CheckBox audiochk, videochk;
	/**
	 * Containers that the checkbox listeners show or hide.
	 */
	private ViewGroup mAudioFields, mVideoFields;

	public MP4_High_Quality_OptionsFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

			// attachToRoot is false because the fragment manager adds the returned view to
			// container itself; the spinners are looked up later in onStart through getView().
			View rootView = inflater.inflate(R.layout.fragment_options, container, false);
		
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();

		// This local shadows the static field. The static field is only read when there are no
		// arguments.
		Bundle state = getArguments();
		
		if (state == null) {
			state = MP4_High_Quality_OptionsFragment.state;
		}
		
		//------------Audio Start------------//
		
		audio_SampleRateSpinner = (Spinner) getView().findViewById(R.id.audio_SampleRateSpinner);

		// Items come from the resource array, not the static arrays above; getArgs assumes that
		// position p in this list pairs with sampleRates[p-1].
		ArrayAdapter<CharSequence> sampleRateArrayAdapter = ArrayAdapter.createFromResource(
				getActivity(), R.array.audio_sample_rates, android.R.layout.simple_spinner_item);
		
		sampleRateArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		audio_SampleRateSpinner.setAdapter(sampleRateArrayAdapter);
		
		// The default is found by matching this exact label text among the resource entries, so
		// renaming that entry changes which item starts selected.
		String audio_sample_Value = "44100 Hz";
		if (!audio_sample_Value.equals(null)) {
			int spinnerPosition = sampleRateArrayAdapter.getPosition(audio_sample_Value);
			audio_SampleRateSpinner.setSelection(spinnerPosition);
		}

		audio_ChannelsSpinner = (Spinner) getView().findViewById(R.id.audio_ChannelsSpinner);

		ArrayAdapter<CharSequence> channelsArrayAdapter = ArrayAdapter.createFromResource(
				getActivity(), R.array.audio_channels, android.R.layout.simple_spinner_item
		);
		
		channelsArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		audio_ChannelsSpinner.setAdapter(channelsArrayAdapter);
		
		String audio_channel_Value = "Stereo";
		if (!audio_channel_Value.equals(null)) {
			int spinnerPosition = channelsArrayAdapter.getPosition(audio_channel_Value);
			audio_ChannelsSpinner.setSelection(spinnerPosition);
		}
		
		audio_bitrate = (Spinner) getView().findViewById(R.id.audio_bitrate);

		ArrayAdapter<CharSequence> bitratesArrayAdapter = ArrayAdapter.createFromResource(
				getActivity(), R.array.audio_bitrate, android.R.layout.simple_spinner_item
		);
		
		bitratesArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		audio_bitrate.setAdapter(bitratesArrayAdapter);
		
		String audio_bitrate_Value = "160 bit";
		if (!audio_bitrate_Value.equals(null)) {
			int spinnerPosition = bitratesArrayAdapter.getPosition(audio_bitrate_Value);
			audio_bitrate.setSelection(spinnerPosition);
		}
		
		audio_codec = (Spinner) getView().findViewById(R.id.audio_codec);

		ArrayAdapter<CharSequence> audiocodecArrayAdapter = ArrayAdapter.createFromResource(
				getActivity(), R.array.audio_codec_mp4, android.R.layout.simple_spinner_item
		);
		
		audiocodecArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		audio_codec.setAdapter(audiocodecArrayAdapter);
		
		String audio_codec_Value = "AAC";
		if (!audio_codec_Value.equals(null)) {
			int spinnerPosition = audiocodecArrayAdapter.getPosition(audio_codec_Value);
			audio_codec.setSelection(spinnerPosition);
		}
		
		// ------------Audio Finish------------//
		
		// ------------Video Start------------//
		
		video_codec = (Spinner) getView().findViewById(R.id.video_codec);

		ArrayAdapter<CharSequence> codecArrayAdapter = ArrayAdapter.createFromResource(
				getActivity(), R.array.video_codec_mp4, android.R.layout.simple_spinner_item
		);
		
		codecArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		video_codec.setAdapter(codecArrayAdapter);
		
		String videocodecValue = "MPEG-4";
		if (!videocodecValue.equals(null)) {
			int spinnerPosition = codecArrayAdapter.getPosition(videocodecValue);
			video_codec.setSelection(spinnerPosition);
		}
		
		video_fps = (Spinner) getView().findViewById(R.id.video_fps);
		
		ArrayAdapter<CharSequence> fpsArrayAdapter = ArrayAdapter.createFromResource(
				getActivity(), R.array.video_fps, android.R.layout.simple_spinner_item
		);
		
		fpsArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		video_fps.setAdapter(fpsArrayAdapter);
		
		String videofpsValue = "25";
		if (!videofpsValue.equals(null)) {
			int spinnerPosition = fpsArrayAdapter.getPosition(videofpsValue);
			video_fps.setSelection(spinnerPosition);
		}
		
		video_kbps = (Spinner) getView().findViewById(R.id.video_kbps);

		ArrayAdapter<CharSequence> kbpsArrayAdapter = ArrayAdapter.createFromResource(
				getActivity(), R.array.video_kbps, android.R.layout.simple_spinner_item
		);
		
		kbpsArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		video_kbps.setAdapter(kbpsArrayAdapter);
		
		String videokbsValue = "800k";
		if (!videokbsValue.equals(null)) {
			int spinnerPosition = kbpsArrayAdapter.getPosition(videokbsValue);
			video_kbps.setSelection(spinnerPosition);
		}
		
		video_size = (Spinner) getView().findViewById(R.id.video_size);

		ArrayAdapter<CharSequence> sizeArrayAdapter = ArrayAdapter.createFromResource(
				getActivity(), R.array.video_size, android.R.layout.simple_spinner_item
		);
		
		sizeArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		video_size.setAdapter(sizeArrayAdapter);
		
		String videosizeValue = "720x480";
		if (!videosizeValue.equals(null)) {
			int spinnerPosition = sizeArrayAdapter.getPosition(videosizeValue);
			video_size.setSelection(spinnerPosition);
		}
		
		video_aspect = (Spinner) getView().findViewById(R.id.video_aspect);

		ArrayAdapter<CharSequence> aspectArrayAdapter = ArrayAdapter.createFromResource(
				getActivity(), R.array.video_aspect, android.R.layout.simple_spinner_item
		);
		
		aspectArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		video_aspect.setAdapter(aspectArrayAdapter);
		
		String aspectValue = "4:3";
		if (!aspectValue.equals(null)) {
			int spinnerPosition = aspectArrayAdapter.getPosition(aspectValue);
			video_aspect.setSelection(spinnerPosition);
		}
		
		// Saved positions are applied after all defaults so they take precedence. Bundle.getInt
		// returns 0 for a missing key, which selects position 0 and makes getArgs skip that flag.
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

		// ------------Video Finish------------//
		
		audiochk = (CheckBox) getView().findViewById(R.id.audiochk);
		videochk = (CheckBox) getView().findViewById(R.id.videochk);
		
		mAudioFields = (ViewGroup) getView().findViewById(R.id.audiofield);
		mVideoFields = (ViewGroup) getView().findViewById(R.id.videofield);

		// Called last because the listeners and setChecked use the checkbox and container fields
		// found just above.
		initCheckBoxes();
	}

	/**
	 * Installs the listeners before ticking both boxes so that, when setChecked changes a box's
	 * state, its listener also shows the matching fields. Both boxes end up ticked on every
	 * onStart, since saveState stores no checkbox state.
	 */
	private void initCheckBoxes() {
		audiochk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mAudioFields.setVisibility(isChecked ? View.VISIBLE : View.GONE);
			}
		});

		videochk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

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
		
		// Always the first two arguments, added whether or not either checkbox is ticked.
		cmd.add("-strict");
		cmd.add("experimental");
		
		// For every spinner below, position 0 adds nothing; otherwise the flag and its value are
		// appended as two separate list entries. For example, size position 17 with video ticked
		// appends "-s" then "720x480".
		int sizeSpinnerPosition = video_size.getSelectedItemPosition();
		if (sizeSpinnerPosition != 0 && videochk.isChecked()) {
			cmd.add("-s");
			cmd.add(size[sizeSpinnerPosition - 1]);
			Log.i(TAG, "myvideofilename: " + size[sizeSpinnerPosition - 1]);
		}
		
		// With video ticked, fps position 11 appends "-r" then "25.0".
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
		
		int codecSpinnerPosition = video_codec.getSelectedItemPosition();
		if (codecSpinnerPosition != 0 && videochk.isChecked()) {
			cmd.add("-vcodec");
			cmd.add(codec[codecSpinnerPosition - 1]);
			Log.i(TAG, "myvideofilename: " + codec[codecSpinnerPosition - 1]);
		}			
		
		// Audio flags follow the same pattern but depend on audiochk, and they are interleaved
		// with the video flags in the order written here.
		int bitrateSpinnerPosition = audio_bitrate.getSelectedItemPosition();
		if (bitrateSpinnerPosition != 0 && audiochk.isChecked()) {
			cmd.add("-ab");
			cmd.add(bitrate[bitrateSpinnerPosition - 1]);
			Log.i(TAG, "myvideofilename: " + bitrate[bitrateSpinnerPosition - 1]);
		}
		
		// The video bitrate is appended after -ab, so the flag order in cmd follows this method
		// rather than the layout of the form.
		int kbpsSpinnerPosition = video_kbps.getSelectedItemPosition();
		if (kbpsSpinnerPosition != 0 && videochk.isChecked()) {
			cmd.add("-b");
			cmd.add(kbps[kbpsSpinnerPosition - 1]);
			Log.i(TAG, "myvideofilename: " + kbps[kbpsSpinnerPosition - 1]);
		}
		
		// Channels position 2 appends "-ac" then "2".
		int channelsSpinnerPosition = audio_ChannelsSpinner.getSelectedItemPosition();
		if (channelsSpinnerPosition != 0 && audiochk.isChecked()) {
			cmd.add("-ac");
			cmd.add(Integer.toString(channels[channelsSpinnerPosition - 1]));
			Log.i(TAG, "myvideofilename: " + Integer.toString(channels[channelsSpinnerPosition - 1]));
		}
		
		// Sample-rate position 7 appends "-ar" then "44100".
		int sampleRateSpinnerPosition = audio_SampleRateSpinner.getSelectedItemPosition();
		if (sampleRateSpinnerPosition != 0 && audiochk.isChecked()) {
			cmd.add("-ar");
			cmd.add(Integer.toString(sampleRates[sampleRateSpinnerPosition - 1]));
			Log.i(TAG, "myvideofilename: " + Integer.toString(sampleRates[sampleRateSpinnerPosition - 1]));
		}
		
		// Only position 1 maps to a codec, which appends "-acodec" then "aac".
		int audiocodecSpinnerPosition = audio_codec.getSelectedItemPosition();	
		if (audiocodecSpinnerPosition != 0 && audiochk.isChecked()) {
			cmd.add("-acodec");
			cmd.add(audiocodec[audiocodecSpinnerPosition - 1]);
			Log.i(TAG, "myvideofilename: " + audiocodec[audiocodecSpinnerPosition - 1]);
		}
	}

	/**
	 * Keys must match the names onStart reads. Positions are stored as they are, including 0,
	 * which getArgs treats as no choice.
	 */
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
	 * Does nothing; restoring happens in onStart from the argument Bundle or the static Bundle.
	 */
	@Override
	public void setSelfRestore() {

	}
}
