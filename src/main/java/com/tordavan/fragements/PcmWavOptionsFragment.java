/*
 * Builds the converter arguments for PCM WAV audio output on the shared options layout. onStart
 * fills the sample-rate and channel spinners from their label arrays and sets their defaults. It
 * then applies any positions passed as arguments and hides the video, codec and bitrate controls.
 * getArgs turns the spinner positions into flags through the two value tables. saveState writes
 * the positions under the same keys onStart reads, so a saved bundle passed back as arguments
 * restores them.
 */
package com.tordavan.fragements;

import android.os.Bundle;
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
 * Options page for audio-only output as PCM WAV. Only the sample rate and the channels apply; the
 * video group is off and the audio codec and bitrate spinners are hidden.
 */
public class PcmWavOptionsFragment extends FormatOptionsFragment {

	/**
	 * Position p of the sample-rate spinner sends sampleRates[p - 1], and position 0 sends no -ar;
	 * the default label 44100 Hz gives -ar 44100, which is position 7 and index 6.
	 */
	private static int[] sampleRates = {11025, 12000, 16000, 22050, 24000, 32000, 44100, 48000};
	/**
	 * Channel position 1 sends 1 and position 2 sends 2, while position 0 sends no -ac.
	 */
	private static int[] channels = {1, 2};

	private Spinner audio_SampleRateSpinner, audio_ChannelsSpinner;
	private ViewGroup mAudioFields;
	private CheckBox audiochk;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_options, container, false);
	}

	@Override
	public void onStart() {
		super.onStart();
		// The arguments hold saved spinner positions when the page is made from a saved bundle,
		// and they are applied after the defaults so they take precedence.
		Bundle state = getArguments();

		audio_SampleRateSpinner = (Spinner) getView().findViewById(R.id.audio_SampleRateSpinner);
		ArrayAdapter<CharSequence> sampleRateArrayAdapter = ArrayAdapter.createFromResource(
				getActivity(), R.array.audio_sample_rates, android.R.layout.simple_spinner_item);
		sampleRateArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		audio_SampleRateSpinner.setAdapter(sampleRateArrayAdapter);
		audio_SampleRateSpinner.setSelection(sampleRateArrayAdapter.getPosition("44100 Hz"));

		audio_ChannelsSpinner = (Spinner) getView().findViewById(R.id.audio_ChannelsSpinner);
		ArrayAdapter<CharSequence> channelsArrayAdapter = ArrayAdapter.createFromResource(
				getActivity(), R.array.audio_channels, android.R.layout.simple_spinner_item);
		channelsArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		audio_ChannelsSpinner.setAdapter(channelsArrayAdapter);
		audio_ChannelsSpinner.setSelection(channelsArrayAdapter.getPosition("Stereo"));

		if (state != null) {
			audio_SampleRateSpinner.setSelection(state.getInt("sampleRateSpinnerPosition"));
			audio_ChannelsSpinner.setSelection(state.getInt("channelsSpinnerPosition"));
		}

		// PCM has neither a codec nor a bitrate to choose, and no video.
		getView().findViewById(R.id.audio_codec).setVisibility(View.GONE);
		getView().findViewById(R.id.audio_bitrate).setVisibility(View.GONE);
		CheckBox videochk = (CheckBox) getView().findViewById(R.id.videochk);
		videochk.setChecked(false);
		videochk.setEnabled(false);
		getView().findViewById(R.id.videofield).setVisibility(View.GONE);

		mAudioFields = (ViewGroup) getView().findViewById(R.id.audiofield);
		audiochk = (CheckBox) getView().findViewById(R.id.audiochk);
		// The listener is attached before setChecked(true), so checking the box goes through it
		// and the audio group's visibility follows the box.
		audiochk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mAudioFields.setVisibility(isChecked ? View.VISIBLE : View.GONE);
			}
		});
		audiochk.setChecked(true);
	}

	@Override
	public void getArgs(List<String> cmd) {
		// These five arguments are sent every time, even with the audio box unchecked.
		cmd.add("-strict");
		cmd.add("experimental");
		cmd.add("-vn");
		cmd.add("-acodec");
		cmd.add("pcm_s16le");

		int sampleRateSpinnerPosition = audio_SampleRateSpinner.getSelectedItemPosition();
		// Both flags need a chosen position and a checked audio box: for example, position 8 gives
		// sampleRates[7] = 48000, while unchecking the box drops -ar whatever the position.
		if (sampleRateSpinnerPosition != 0 && audiochk.isChecked()) {
			cmd.add("-ar");
			cmd.add(Integer.toString(sampleRates[sampleRateSpinnerPosition - 1]));
		}

		int channelsSpinnerPosition = audio_ChannelsSpinner.getSelectedItemPosition();
		if (channelsSpinnerPosition != 0 && audiochk.isChecked()) {
			cmd.add("-ac");
			cmd.add(Integer.toString(channels[channelsSpinnerPosition - 1]));
		}
	}

	@Override
	public void saveState(Bundle state) {
		// These keys match the ones onStart reads from its arguments.
		state.putInt("channelsSpinnerPosition", audio_ChannelsSpinner.getSelectedItemPosition());
		state.putInt("sampleRateSpinnerPosition", audio_SampleRateSpinner.getSelectedItemPosition());
	}

	@Override
	public void setSelfRestore() {
	}
}
