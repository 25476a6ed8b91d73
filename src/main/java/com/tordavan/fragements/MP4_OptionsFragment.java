/*
 * Shows spinners and two checkboxes for MP4 audio and video options and turns the chosen options
 * into command-line flags. onStart fills each spinner from a resource array and selects a default
 * label. It then applies saved positions from the fragment arguments, or from the static state
 * bundle when there are none. initCheckBoxes links each checkbox to the visibility of its field
 * group. getArgs maps each nonzero spinner position to a value in a parallel static array, and
 * saveState writes the positions under the same keys onStart reads, so both need onStart to have
 * run first.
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
 * Spinner fields stay null until onStart assigns them, so getArgs and saveState throw a
 * NullPointerException if they are called earlier.
 */
public class MP4_OptionsFragment extends FormatOptionsFragment{	
	private static final String TAG = null;
	private Spinner audio_ChannelsSpinner;
	private Spinner audio_SampleRateSpinner;
	private CheckBox audiochk;
	private CheckBox videochk;
	private ViewGroup mAudioFields;
	/**
	 * Public and static, so one bundle is shared by every instance and any code may replace it;
	 * onStart reads it only when getArguments() returns null.
	 */
	public static Bundle state = null;
	private ViewGroup mVideoFields;
	/**
	 * Read by getArgs as size[position - 1] for video_size, so 30 entries cover spinner positions
	 * 1 to 30, and a higher position would throw ArrayIndexOutOfBoundsException.
	 */
	private static String[] size = new String[] { "128x96", "176x144",
		"240x176", "320x176", "320x240", "352x240", "352x288", "368x208",
		"384x288", "416x176", "480x272", "480x320", "480x360", "560x304",
		"608x336", "624x352", "640x358", "640x384", "640x480", "704x480",
		"704x576", "720x406", "720x432", "720x480", "720x576", "768x576",
		"960x528", "960x720", "1280x720", "1920x1080" };	
	
	private static String[] codec = new String[]{"divx","divx5","mpeg4","h264"};	
	/**
	 * getArgs writes these with Double.toString, so whole numbers gain a decimal: 10 becomes
	 * "10.0" and 25 becomes "25.0", while 29.97 stays "29.97".
	 */
	private static double[] fps = new double[]{ 5.994, 6.25, 7.5, 10, 11.988, 12.5, 14.985, 15, 
	23.976, 24, 25, 29.97, 30, 50, 59.94, 60 };
	
	private static String[] aspect = new String[] {"1:1", "3:2", "4:3", "5:4", "11:9", "12:5", "16:9",};
	private static String[] kbps = new String[] {"144k", "288k", "450k", "500k", "650k", "750k",
	 "765k", "768k", "800k", "1152k", "1248k", "2016k", "2496k", "2500k", "4000k", "4500k", "5760k"};
	
	/**
	 * Position p in the sample-rate spinner gives sampleRates[p - 1], so position 7 gives 44100,
	 * written as "44100".
	 */
	private static int[] sampleRates = new int[] {11025, 12000, 16000, 22050, 24000, 32000, 44100, 48000};
	/**
	 * Position 1 gives "-ac 1" and position 2 gives "-ac 2".
	 */
	private static int [] channels = new int[] {1, 2};
	private Spinner video_aspect;
	private Spinner video_fps;
	private Spinner video_kbps;
	private Spinner video_size;
	private Spinner video_codec;
	/**
	 * Values for the audio -ab flag; position 8 gives bitrate[7], "128k".
	 */
	private static String[] bitrate = new String[]{"32k","48k","56k","64k","80k","96k","112k","128k",
	"160k","192k","224k","256k","448k"};
	/**
	 * Holds a single entry, so only spinner position 1 adds an -acodec flag.
	 */
	private static String[] audiocodec = new String[]{"aac"};
	private Spinner audio_bitrate;
	private Spinner audio_codec;	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {

		// The view is inflated without attaching it to the container, and the child views are
		// looked up later in onStart, where getView() is available.
		return inflater.inflate(R.layout.fragment_options, container, false);
		}

	@Override
	public void onStart() {
		super.onStart();
		// This local variable hides the static field of the same name. The static field is read
		// only when there are no arguments.
		Bundle state = getArguments();
		if (state == null) {
			state = MP4_OptionsFragment.state;	
		}
		
		
		// Each spinner below follows the same steps: find the view, build an adapter from a
		// string-array resource, set the dropdown layout, and select a default by its label.
		audio_SampleRateSpinner = (Spinner) getView().findViewById(R.id.audio_SampleRateSpinner);		
		ArrayAdapter<CharSequence> sampleRateArrayAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.audio_sample_rates,
				android.R.layout.simple_spinner_item);
		sampleRateArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		//Setting the ArrayAdapter data on the Spinner
		audio_SampleRateSpinner.setAdapter(sampleRateArrayAdapter);
		
		// getPosition matches the label against the resource items with equals and returns -1 when
		// there is no match, so the label must equal the resource text exactly.
		String value="44100 Hz";
		if (!value.equals(null)) {
			int spinnerPosition = sampleRateArrayAdapter.getPosition(value);
			audio_SampleRateSpinner.setSelection(spinnerPosition);
		}		
		
		audio_ChannelsSpinner = (Spinner) getView().findViewById(R.id.audio_ChannelsSpinner);
		
		ArrayAdapter<CharSequence> channelsArrayAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.audio_channels,
				android.R.layout.simple_spinner_item);
		channelsArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// Setting the ArrayAdapter data on the Spinner
		audio_ChannelsSpinner.setAdapter(channelsArrayAdapter);
		
		String value1="Stereo";
		if (!value1.equals(null)) {
			int spinnerPosition = channelsArrayAdapter.getPosition(value1);
			audio_ChannelsSpinner.setSelection(spinnerPosition);
		}
		
		audio_bitrate = (Spinner) getView().findViewById(R.id.audio_bitrate);
		
		ArrayAdapter<CharSequence> bitratesArrayAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.audio_bitrate,
				android.R.layout.simple_spinner_item);
		bitratesArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// Setting the ArrayAdapter data on the Spinner
		audio_bitrate.setAdapter(bitratesArrayAdapter);
		
		String value2="64 bit";
		if (!value2.equals(null)) {
			int spinnerPosition = bitratesArrayAdapter.getPosition(value2);
			audio_bitrate.setSelection(spinnerPosition);
		}
		
		audio_codec = (Spinner) getView().findViewById(R.id.audio_codec);
		
		ArrayAdapter<CharSequence> audiocodecArrayAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.audio_codec_mp4,
				android.R.layout.simple_spinner_item);
		audiocodecArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// Setting the ArrayAdapter data on the Spinner
		audio_codec.setAdapter(audiocodecArrayAdapter);			
		
		String value3="AAC";
		if (!value3.equals(null)) {
			int spinnerPosition = audiocodecArrayAdapter.getPosition(value3);
			audio_codec.setSelection(spinnerPosition);
		}
		
		
		video_codec = (Spinner) getView().findViewById(R.id.video_codec);
		
		ArrayAdapter<CharSequence> codecArrayAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.video_codec,
				android.R.layout.simple_spinner_item);
		codecArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// Setting the ArrayAdapter data on the Spinner
		video_codec.setAdapter(codecArrayAdapter);
		
		String videocodecValue="MPEG-4";
		if (!videocodecValue.equals(null)) {
			int spinnerPosition = codecArrayAdapter.getPosition(videocodecValue);
			video_codec.setSelection(spinnerPosition);
		}
		video_fps = (Spinner) getView().findViewById(R.id.video_fps);
		
		ArrayAdapter<CharSequence> fpsArrayAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.video_fps,
				android.R.layout.simple_spinner_item);
		fpsArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// Setting the ArrayAdapter data on the Spinner
		video_fps.setAdapter(fpsArrayAdapter);	
		
		String videofpsValue="25";
		if (!videofpsValue.equals(null)) {
			int spinnerPosition = fpsArrayAdapter.getPosition(videofpsValue);
			video_fps.setSelection(spinnerPosition);
		}
		
		video_kbps = (Spinner) getView().findViewById(R.id.video_kbps);
		
		ArrayAdapter<CharSequence> kbpsArrayAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.video_kbps,
				android.R.layout.simple_spinner_item);
		kbpsArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// Setting the ArrayAdapter data on the Spinner
		video_kbps.setAdapter(kbpsArrayAdapter);			
		
		String videokbsValue="1248k";
		if (!videokbsValue.equals(null)) {
			int spinnerPosition = kbpsArrayAdapter.getPosition(videokbsValue);
			video_kbps.setSelection(spinnerPosition);
		}		
			
		
		video_size = (Spinner) getView().findViewById(R.id.video_size);
		
		ArrayAdapter<CharSequence> sizeArrayAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.video_size_asf,
				android.R.layout.simple_spinner_item);
		sizeArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// Setting the ArrayAdapter data on the Spinner
		video_size.setAdapter(sizeArrayAdapter);			
		
		String videosizeValue="352x288";
		if (!videosizeValue.equals(null)) {
			int spinnerPosition = sizeArrayAdapter.getPosition(videosizeValue);
			video_size.setSelection(spinnerPosition);
		}		
				
		
		video_aspect = (Spinner) getView().findViewById(R.id.video_aspect);
		
		ArrayAdapter<CharSequence> aspectArrayAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.video_aspect,
				android.R.layout.simple_spinner_item);
		aspectArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// Setting the ArrayAdapter data on the Spinner
		video_aspect.setAdapter(aspectArrayAdapter);		
		
		// Defaults are set before the restore block below, so saved positions always replace them
		// when a bundle is present.
		String aspectValue="11:9";
		if (!aspectValue.equals(null)) {
			int spinnerPosition = aspectArrayAdapter.getPosition(aspectValue);
			video_aspect.setSelection(spinnerPosition);
		}
					
		
		// Bundle.getInt returns 0 for a missing key, so a bundle without one of these keys moves
		// that spinner to position 0, which getArgs treats as adding no flag.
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
		// The checkbox and group fields must be assigned before initCheckBoxes, because its
		// listeners and setChecked calls use them.
		audiochk = (CheckBox)getView().findViewById(R.id.audiochk);
		videochk = (CheckBox)getView().findViewById(R.id.videochk);
		mAudioFields = (ViewGroup)getView().findViewById(R.id.audiofield);
		mVideoFields = (ViewGroup)getView().findViewById(R.id.videofield);
		initCheckBoxes();
		
	}
	/**
	 * Each listener shows its field group when the box is checked and hides it with GONE, removing
	 * it from layout, when unchecked.
	 */
	private void initCheckBoxes(){
		audiochk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                	mAudioFields.setVisibility(View.VISIBLE);
                }else{
                	mAudioFields.setVisibility(View.GONE);
                }
            }        
		});
		
		videochk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { 
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                	mVideoFields.setVisibility(View.VISIBLE);
                }else{
                	mVideoFields.setVisibility(View.GONE);
                }
            }        
		});    
		// The listeners are registered first, so if a box starts unchecked these calls fire them
		// and show its field group; a box that is already checked fires nothing and keeps its
		// laid-out visibility.
		audiochk.setChecked(true);
		videochk.setChecked(true);
	}
	
	@Override
	public void getArgs(List<String> cmd) {
		
			// These two entries come first and are always added, even when both checkboxes are
			// unchecked and no other flag follows.
			cmd.add("-strict");
			cmd.add("experimental");	
			
			int videoSizeSpinnerPosition = video_size
					.getSelectedItemPosition();
			// Spinner position 0 means "leave the encoder default" and adds no flag. Every other
			// position maps to the Java array at position - 1, so each Java array must list its
			// values in the same order as its resource array minus that first entry. For example,
			// position 1 in video_size gives size[0], "128x96".
			if (videoSizeSpinnerPosition != 0 && videochk.isChecked()) {
				cmd.add("-s");
				cmd.add(size[videoSizeSpinnerPosition - 1]);
				Log.i(TAG,"myvideofilename: "+size[videoSizeSpinnerPosition - 1]);}				
				
			
			int videoFpsSpinnerPosition = video_fps
					.getSelectedItemPosition();
			// For example, position 11 gives fps[10], 25, and appends "-r" and "25.0".
			if (videoFpsSpinnerPosition != 0 && videochk.isChecked()) {
				cmd.add("-r");
				cmd.add(Double.toString(fps[videoFpsSpinnerPosition - 1]));
				Log.i(TAG,"myvideofilename: "+fps[videoFpsSpinnerPosition - 1]);}	
			
			
			int videoAspectSpinnerPosition = video_aspect
					.getSelectedItemPosition();
			if (videoAspectSpinnerPosition != 0 && videochk.isChecked()) {
				cmd.add("-aspect");
				cmd.add(aspect[videoAspectSpinnerPosition - 1]);				
				Log.i(TAG,"myvideofilename: "+aspect[videoAspectSpinnerPosition - 1]);}	
			
			int videoCodecSpinnerPosition = video_codec
					.getSelectedItemPosition();
			// Position 3 gives codec[2], so the list receives "-vcodec" and "mpeg4".
			if (videoCodecSpinnerPosition != 0 && videochk.isChecked()) {
				cmd.add("-vcodec");
				cmd.add(codec[videoCodecSpinnerPosition - 1]);				
				Log.i(TAG,"myvideofilename: "+codec[videoCodecSpinnerPosition - 1]);}				
					

			int audioBitrateSpinnerPosition = audio_bitrate
					.getSelectedItemPosition();
			// This audio flag sits between two video flags in the output order but depends on
			// audiochk, not videochk.
			if (audioBitrateSpinnerPosition != 0 && audiochk.isChecked()) {
				cmd.add("-ab");
				cmd.add(bitrate[audioBitrateSpinnerPosition - 1]);				
				Log.i(TAG,"myvideofilename: "+bitrate[audioBitrateSpinnerPosition - 1]);}			
			
			int videoKBPSSpinnerPosition = video_kbps
					.getSelectedItemPosition();
			// Position 11 gives kbps[10], appending "-b" and "1248k".
			if (videoKBPSSpinnerPosition != 0 && videochk.isChecked()) {
				cmd.add("-b");
				cmd.add(kbps[videoKBPSSpinnerPosition - 1]);				
				Log.i(TAG,"myvideofilename: "+kbps[videoKBPSSpinnerPosition - 1]);}	
		
			
			int audioChannelsSpinnerPosition = audio_ChannelsSpinner
					.getSelectedItemPosition();
			// The value is formatted with Integer.toString, so position 2 appends "-ac" and "2".
			if (audioChannelsSpinnerPosition != 0 && audiochk.isChecked()) {
				cmd.add("-ac");
				cmd.add(Integer.toString(channels[audioChannelsSpinnerPosition - 1]));				
				Log.i(TAG,"myvideofilename: "+Integer.toString(channels[audioChannelsSpinnerPosition - 1]));}
			
			int audioSampleRateSpinnerPosition = audio_SampleRateSpinner
					.getSelectedItemPosition();
			if (audioSampleRateSpinnerPosition != 0 && audiochk.isChecked()) {
				cmd.add("-ar");
				cmd.add(Integer.toString(sampleRates[audioSampleRateSpinnerPosition - 1]));				
				Log.i(TAG,"myvideofilename: "+Integer.toString(sampleRates[audioSampleRateSpinnerPosition - 1]));}
			
			int audioCodecSpinnerPosition = audio_codec
					.getSelectedItemPosition();
			// Any position above 1 would index past the one-entry audiocodec array and throw.
			if (audioCodecSpinnerPosition != 0 && audiochk.isChecked()) {
				cmd.add("-acodec");
				cmd.add(audiocodec[audioCodecSpinnerPosition - 1]);				
				Log.i(TAG,"myvideofilename: "+audiocodec[audioCodecSpinnerPosition - 1]);}
		}	
	
	@Override
	public void saveState(Bundle state) {	
		
		// Stores the raw selected positions, including 0, under the keys onStart reads back, so a
		// renamed key here must also change there.
		state.putInt("channelsSpinnerPosition",
				audio_ChannelsSpinner.getSelectedItemPosition());
		state.putInt("sampleRateSpinnerPosition",
				audio_SampleRateSpinner.getSelectedItemPosition());
		state.putInt("bitrateSpinnerPosition",
				audio_bitrate.getSelectedItemPosition());
		state.putInt("audiocodecSpinnerPosition",
				audio_codec.getSelectedItemPosition());
		state.putInt("codecSpinnerPosition", video_codec.getSelectedItemPosition());				
		state.putInt("sizeSpinnerPosition", video_size.getSelectedItemPosition());				
		state.putInt("aspectSpinnerPosition", video_aspect.getSelectedItemPosition());				
		state.putInt("fpsSpinnerPosition", video_fps.getSelectedItemPosition());				
		state.putInt("kbpsSpinnerPosition", video_kbps.getSelectedItemPosition());
		}	
	
	@Override
	public void setSelfRestore() {		
	}	
}
