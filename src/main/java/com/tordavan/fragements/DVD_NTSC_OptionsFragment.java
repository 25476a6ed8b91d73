/*
 * Builds the option screen for this output format and turns the user's choices into converter
 * command-line flags. onStart fills each spinner from a resource array and selects a default entry
 * by its display text. It then overrides the defaults with saved spinner positions from the
 * fragment arguments, or from MPEG1_OptionsFragment.state when there are none. Two checkboxes show
 * or hide the audio and video field groups. getArgs reads the spinner positions and checkbox
 * states to append flag pairs, and saveState writes the positions back under the same keys onStart
 * reads.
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

public class DVD_NTSC_OptionsFragment extends FormatOptionsFragment {
	private static final String TAG = null;
	/**
	 * Frame sizes passed after "-s". getArgs maps spinner position n to index n-1, so position 0
	 * adds no flag, and position 24 yields size[23], "720x480".
	 */
	private static String[] size = {"128x96",	
									"176x144",
									"240x176",
									"320x176",
									"320x240",
									"352x240",
									"352x288",
									"368x208",
									"384x288",
									"416x176",
									"480x272",
									"480x320",
									"480x360",
									"560x304",
									"608x336",
									"624x352",
									"640x358",
									"640x384",
									"640x480",
									"704x480",
									"704x576",
									"720x406",
									"720x432",
									"720x480",
									"720x576",
									"768x576",
									"960x528",
									"960x720",
									"1280x720",
									"1920x1080"};
	/**
	 * Frame rates for "-r", indexed as position minus one. Double.toString drops the trailing
	 * zero, so position 12 gives fps[11] and the argument "29.97".
	 */
	private static double[] fps = {5.994,
									6.250,
									7.500,
									10.000,
									11.988,
									12.500,
									14.985,
									15.000,
									23.976,
									24.000,
									25.000,
									29.970,
									30.000,
									50.000,
									59.940,
									60.000};
	/**
	 * Aspect ratios for "-aspect", indexed as position minus one.
	 */
	private static String[] aspect = {   "1:1",
										 "3:2",
										 "4:3",
										 "5:4",
										 "11:9",
										 "12:5",
										 "16:9"};
	/**
	 * Video codec names for "-vcodec". Codec spinner position 1 gives "mpeg1video" and position 2
	 * gives "mpeg2video".
	 */
	private static String[] codec = {  "mpeg1video",
										"mpeg2video"};
	/**
	 * Video bitrates for "-b", passed verbatim with their "k" suffix.
	 */
	private static String[] kbps = {	"144k",
										"288k",
										"450k",
										"500k",
										"650k",
										"750k",
										"765k",
										"768k",
										"800k",
										"1152k", 
										"1248k",
										"2016k", 
										"2496k",
										"2500k",
										"4000k",
										"4500k",
									  	"5760k"};
	/**
	 * Audio bitrates for "-ab", indexed as position minus one, with their "k" suffix kept.
	 */
	private static String[] bitrate = {"32k",
										"48k",
										"56k",
										"64k",
										"80k",
										"96k",
										"112k",
										"128k",
										"160k",
										"192k",
										"224k",
										"256k",
										"448k"};
	/**
	 * Channel counts for "-ac": position 1 gives 1 and position 2 gives 2.
	 */
	private static int[] channels = {1,2};
	/**
	 * Sample rates in Hz for "-ar", turned into text with Integer.toString.
	 */
	private static int[] sampleRates = {11025,12000,16000,22050,24000,32000,44100,48000}; 
	
	/**
	 * Audio codec names for "-acodec", indexed as position minus one.
	 */
	private static String[] audiocodec = {"aac",
										 "ac3",
										 "mp2"};
	
	public static Bundle state=null;
	
	private CheckBox audiochk,videochk;
	private Spinner video_size,video_codec,video_aspect,video_fps,video_kbps,audio_bitrate,audio_SampleRateSpinner,audio_ChannelsSpinner,audio_codec;
	private ViewGroup mAudioFields,mVideoFields;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_options, container, false);
	}

	/**
	 * Runs after the view exists, so getView().findViewById can find every spinner and checkbox
	 * here.
	 */
	public void onStart() {
		super.onStart();
		
		
		// This local shadows the static field of the same name, so only the arguments or
		// MPEG1_OptionsFragment.state are consulted.
		Bundle state = getArguments();
		if(state == null) {
			state = MPEG1_OptionsFragment.state;
		}
		audio_SampleRateSpinner = (Spinner) getView().findViewById(R.id.audio_SampleRateSpinner);
		ArrayAdapter<CharSequence> sampleRateArrayAdapter = ArrayAdapter.createFromResource(
		                this.getActivity(), R.array.audio_sample_rates, android.R.layout.simple_spinner_item);
		sampleRateArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		audio_SampleRateSpinner.setAdapter(sampleRateArrayAdapter);
		// ArrayAdapter.getPosition matches the exact text in the resource array, so each default
		// string must equal an entry's display label, not the value sent to the converter.
		String audio_sample_Value = "44100 Hz";
		if 	(!(audio_sample_Value.equals(null))){
			int spinnerPosition = sampleRateArrayAdapter.getPosition(audio_sample_Value); //get position based on string
			audio_SampleRateSpinner.setSelection(spinnerPosition);
		}
		
		
		

		audio_ChannelsSpinner = (Spinner) getView().findViewById(R.id.audio_ChannelsSpinner);
		ArrayAdapter<CharSequence> channelsArrayAdapter = ArrayAdapter.createFromResource(
		                this.getActivity(), R.array.audio_channels, android.R.layout.simple_spinner_item);
		channelsArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		audio_ChannelsSpinner.setAdapter(channelsArrayAdapter);
		String audio_channel_Value = "Stereo";
		if 	(!(audio_channel_Value.equals(null))){
			int spinnerPosition = channelsArrayAdapter.getPosition(audio_channel_Value); //get position based on string
			audio_ChannelsSpinner.setSelection(spinnerPosition);
		}

		
		audio_bitrate = (Spinner) getView().findViewById(R.id.audio_bitrate);
        ArrayAdapter<CharSequence> bitratesArrayAdapter = ArrayAdapter.createFromResource(
                this.getActivity(), R.array.audio_bitrate, android.R.layout.simple_spinner_item);
        bitratesArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        audio_bitrate.setAdapter(bitratesArrayAdapter);
         
        // The audio default is chosen by label ("448 bit"), while getArgs later sends the matching
        // string from the bitrate array.
        String audio_bitrate_Value = "448 bit";
        if 	(!(audio_bitrate_Value.equals(null))){
        	int spinnerPosition = bitratesArrayAdapter.getPosition(audio_bitrate_Value); //get position based on string
        	audio_bitrate.setSelection(spinnerPosition);
        }

        audio_codec = (Spinner) getView().findViewById(R.id.audio_codec);
        ArrayAdapter<CharSequence> audiocodecArrayAdapter = ArrayAdapter.createFromResource(
                this.getActivity(), R.array.audio_codec_mpeg1, android.R.layout.simple_spinner_item);
        audiocodecArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        audio_codec.setAdapter(audiocodecArrayAdapter);
        String audio_codec_Value = "AC3";
        if 	(!(audio_codec_Value.equals(null))){
        	int spinnerPosition = audiocodecArrayAdapter.getPosition(audio_codec_Value); //get position based on string
        	audio_codec.setSelection(spinnerPosition);
        }
       
        
        video_codec = (Spinner) getView().findViewById(R.id.video_codec);
        ArrayAdapter<CharSequence> codecArrayAdapter = ArrayAdapter.createFromResource(
                this.getActivity(), R.array.video_codec_dvd_ntsc, android.R.layout.simple_spinner_item);
        codecArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        video_codec.setAdapter(codecArrayAdapter);
        // The video codec spinner reads the DVD NTSC codec resource, while the audio codec spinner
        // above reads the MPEG-1 resource.
        String videocodecValue = "MPEG-2";
        if 	(!(videocodecValue.equals(null))){
        	int spinnerPosition = codecArrayAdapter.getPosition(videocodecValue); //get position based on string
        	video_codec.setSelection(spinnerPosition);
        }
        
        
      
        
        video_fps = (Spinner) getView().findViewById(R.id.video_fps);
        ArrayAdapter<CharSequence> fpsArrayAdapter = ArrayAdapter.createFromResource(
                this.getActivity(), R.array.video_fps, android.R.layout.simple_spinner_item);
        fpsArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        video_fps.setAdapter(fpsArrayAdapter);
        String videofpsValue = "29.97";
        if 	(!(videofpsValue.equals(null))){
        	int spinnerPosition = fpsArrayAdapter.getPosition(videofpsValue); //get position based on string
        	video_fps.setSelection(spinnerPosition);
        }
        
        video_kbps = (Spinner) getView().findViewById(R.id.video_kbps);
        ArrayAdapter<CharSequence> kbpsArrayAdapter = ArrayAdapter.createFromResource(
                this.getActivity(), R.array.video_kbps, android.R.layout.simple_spinner_item);
        kbpsArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        video_kbps.setAdapter(kbpsArrayAdapter);
        String videokbsValue = "5760k";
        if 	(!(videokbsValue.equals(null))){
        	int spinnerPosition = kbpsArrayAdapter.getPosition(videokbsValue); //get position based on string
        	video_kbps.setSelection(spinnerPosition);
        }
        
        video_size = (Spinner) getView().findViewById(R.id.video_size);
        ArrayAdapter<CharSequence> sizeArrayAdapter = ArrayAdapter.createFromResource(
                this.getActivity(), R.array.video_size_asf, android.R.layout.simple_spinner_item);
        sizeArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        video_size.setAdapter(sizeArrayAdapter);
        String videosizeValue = "720x480";
        if 	(!(videosizeValue.equals(null))){
        	int spinnerPosition = sizeArrayAdapter.getPosition(videosizeValue); //get position based on string
        	video_size.setSelection(spinnerPosition);
        }
        
        
        video_aspect = (Spinner) getView().findViewById(R.id.video_aspect);
        ArrayAdapter<CharSequence> aspectArrayAdapter = ArrayAdapter.createFromResource(
                this.getActivity(), R.array.video_aspect, android.R.layout.simple_spinner_item);
        aspectArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        video_aspect.setAdapter(aspectArrayAdapter);
        String aspectValue = "3:2";
        if 	(!(aspectValue.equals(null))){
        	int spinnerPosition = aspectArrayAdapter.getPosition(aspectValue); //get position based on string
        	video_aspect.setSelection(spinnerPosition);
        }
      

		
		// Saved positions are applied after the defaults so a restored choice wins. Bundle.getInt
		// returns 0 for a missing key, which selects the first entry, and getArgs treats that
		// entry as "no flag".
		if(state != null) {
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
		
		// The checkboxes and field groups must be looked up before initCheckBoxes, because its
		// listeners use mAudioFields and mVideoFields.
		audiochk = (CheckBox) getView().findViewById(R.id.audiochk);
		videochk = (CheckBox) getView().findViewById(R.id.videochk);
		mAudioFields = (ViewGroup) getView().findViewById(R.id.audiofield);
		mVideoFields = (ViewGroup) getView().findViewById(R.id.videofield);
		
		initCheckBoxes();
	}

	
	/**
	 * Ties each checkbox to the visibility of its field group: checked shows the group, unchecked
	 * collapses it with GONE.
	 */
	private void initCheckBoxes() {
		audiochk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
				mAudioFields.setVisibility(isChecked ? View.VISIBLE : View.GONE);
			}
		});

		videochk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
				mVideoFields.setVisibility(isChecked ? View.VISIBLE : View.GONE);
			}
		});
		// The listeners are registered first, so any change of state made by these calls reaches
		// them. Both groups start enabled, so getArgs emits audio and video flags unless the user
		// unticks one.
		audiochk.setChecked(true);
		videochk.setChecked(true);
	}
	
	/**
	 * Appends flag/value pairs to cmd in a fixed order: -strict, -s, -r, -aspect, -vcodec, -ab,
	 * -b, -ac, -ar, -acodec. A pair is added only when its spinner is past position 0 and its
	 * section's checkbox is checked.
	 */
	@Override
	public void getArgs(List<String> cmd) {
		// Always added first, whatever the spinners and checkboxes hold.
		cmd.add("-strict");
		cmd.add("experimental");	
		
		 int sizeSpinnerPosition = video_size.getSelectedItemPosition();
		 // Video flags depend on videochk and audio flags on audiochk. Unticking video therefore
		 // drops -s, -r, -aspect, -vcodec and -b, but leaves the audio flags.
		 if(sizeSpinnerPosition != 0 && videochk.isChecked()) {
			 cmd.add("-s");
		      cmd.add(size[sizeSpinnerPosition-1]);
				Log.i(TAG, "myvideofilename: "+size[sizeSpinnerPosition-1]);
		 }

		  
		  
		  
		 int fpsSpinnerPosition = video_fps.getSelectedItemPosition();
		
		 if(fpsSpinnerPosition != 0 && videochk.isChecked()) {
			 cmd.add("-r");
		      cmd.add(Double.toString(fps[fpsSpinnerPosition-1]));
			  Log.i(TAG, "myvideofilename: "+fps[fpsSpinnerPosition-1]);		  
		 } 
			


		 int aspectSpinnerPosition = video_aspect.getSelectedItemPosition();
		
		 if(aspectSpinnerPosition != 0 && videochk.isChecked()) {
			 cmd.add("-aspect");
		     cmd.add(aspect[aspectSpinnerPosition-1]);
			 Log.i(TAG, "myvideofilename: "+aspect[aspectSpinnerPosition-1]);
		 }
	
		 
		 int codecSpinnerPosition = video_codec.getSelectedItemPosition();
		 if(codecSpinnerPosition != 0 && videochk.isChecked()) {
			 cmd.add("-vcodec");
		      cmd.add(codec[codecSpinnerPosition-1]);
			  Log.i(TAG, "myvideofilename: "+codec[codecSpinnerPosition-1]);
		 }
		 
		 
		 // The audio bitrate flag is built here, between the video codec and video bitrate flags,
		 // so the order in cmd does not group audio and video flags together.
		 int bitrateSpinnerPosition = audio_bitrate.getSelectedItemPosition();
		 if(bitrateSpinnerPosition != 0 && audiochk.isChecked()) {
			 cmd.add("-ab");
		      cmd.add(bitrate[bitrateSpinnerPosition-1]);
			  Log.i(TAG, "myvideofilename: "+bitrate[bitrateSpinnerPosition-1]);
		 } 
		 
		 
		 int kbpsSpinnerPosition = video_kbps.getSelectedItemPosition();
		 // For example, a kbps spinner at position 17 adds "-b" and kbps[16], "5760k".
		 if(kbpsSpinnerPosition != 0 && videochk.isChecked()) {
			 cmd.add("-b");
		      cmd.add(kbps[kbpsSpinnerPosition-1]);
			  Log.i(TAG, "myvideofilename: "+kbps[kbpsSpinnerPosition-1]);
		 }      
		 
		 
			int channelsSpinnerPosition = audio_ChannelsSpinner.getSelectedItemPosition();
			// For example, a channels spinner at position 2 adds "-ac" and "2".
			if(channelsSpinnerPosition != 0 && audiochk.isChecked()) {
				cmd.add("-ac");
						 cmd.add(Integer.toString(channels[channelsSpinnerPosition-1]));
						  Log.i(TAG, "myvideofilename: "+Integer.toString(channels[channelsSpinnerPosition-1]));
			 
		     }

				
 
		 
			int sampleRateSpinnerPosition = audio_SampleRateSpinner.getSelectedItemPosition();
		
			// For example, a sample-rate spinner at position 7 adds "-ar" and sampleRates[6],
			// "44100".
			if(sampleRateSpinnerPosition != 0 && audiochk.isChecked()) {
			 cmd.add("-ar");
		      cmd.add(Integer.toString(sampleRates[sampleRateSpinnerPosition-1]));
			  Log.i(TAG, "myvideofilename: "+Integer.toString(sampleRates[sampleRateSpinnerPosition-1]));
			  
			}
		 
		 
		  
		 int audiocodecSpinnerPosition = audio_codec.getSelectedItemPosition();
		 
		 // For example, an audio codec spinner at position 2 adds "-acodec" and "ac3".
		 if(audiocodecSpinnerPosition != 0 && audiochk.isChecked()) {
			 	 cmd.add("-acodec");
			      cmd.add(audiocodec[audiocodecSpinnerPosition-1]);
				  Log.i(TAG, "myvideofilename: "+audiocodec[audiocodecSpinnerPosition-1]);

		 } 
	}
	
	
	@Override
	public void setSelfRestore() {		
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

}
