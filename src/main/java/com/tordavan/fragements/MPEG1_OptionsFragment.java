/*
 * Shows a screen of spinners and two checkboxes for audio and video encoding choices, then turns
 * the selections into command-line option pairs. onCreateView inflates the layout and onStart
 * wires each spinner to a resource-backed adapter, picks a default label, and then overrides it
 * with positions from fragment arguments or the static bundle. The two checkboxes show or hide
 * their field groups and decide whether getArgs emits audio or video flags at all. getArgs and
 * saveState both read spinner fields that only onStart assigns, so they need onStart to have run
 * first. Each spinner position p > 0 maps to entry p-1 of a matching static array, while position
 * 0 emits nothing.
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
 * Spinner display text comes from resource arrays, but the emitted values come from the static
 * arrays below, so the two are linked only by position: each resource array needs one leading
 * entry for position 0 and then the static array's entries in the same order.
 */
public class MPEG1_OptionsFragment extends FormatOptionsFragment {
	
	/**
	 * Read by onStart when there are no arguments.
	 */
	public static Bundle state = null;
	
    private static final String TAG = null;
	/**
	 * Audio and video field groups that the checkbox listeners in initCheckBoxes switch between
	 * VISIBLE and GONE.
	 */
	private ViewGroup mAudioFields;
	private ViewGroup mVideoFields;
	/**
	 * Besides toggling visibility, these checkboxes gate getArgs: when one is unchecked, none of
	 * that section's flags are added.
	 */
	private CheckBox audiochk;
	private CheckBox videochk;
	
	private Spinner audio_SampleRateSpinner;	
	private Spinner audio_ChannelsSpinner;
	private Spinner audio_bitrate;
	private Spinner audio_codec;
	
	
	
	private Spinner video_size;
	private Spinner video_fps;
	private Spinner video_aspect;

	/**
	 * Values for "-s"; spinner position p selects size[p-1], e.g. position 19 gives size[18] =
	 * "640x480".
	 */
	private static String[]  size = { "128x96" 	, "176x144" , "240x176" ,
		 "320x176"  ,
		 "320x240"  ,
		 "352x240"  ,
		 "352x288"  ,
		 "368x208"  ,
		 "384x288"  ,
		 "416x176"  ,
		 "480x272"  ,
		 "480x320"  ,
		 "480x360"  ,
		 "560x304"  ,
		 "608x336"  ,
		 "624x352"  ,
		 "640x358"  ,
		 "640x384"  ,
		 "640x480"  ,
		 "704x480"  ,
		 "704x576"  ,
		 "720x406"  ,
		 "720x432"  ,
		 "720x480"  ,
		 "720x576"  ,
		 "768x576"  ,
		 "960x528"  ,
		 "960x720"  ,
		 "1280x720" ,
		 "1920x1080"};

	/**
	 * Values for "-r", written with Double.toString, so 25 becomes "25.0" and 29.970 becomes
	 * "29.97".
	 */
	private static double[] fps = { 5.994,
										 6.25,
										 7.5,
										 10,
										 11.988,
										 12.5,
										 14.985,
										 15,
										 23.976,
										 24,
										 25,
										 29.970,   
										 30,
										 50,
										 59.940,
										 60};
	
	private Spinner video_codec;
	/**
	 * Only one entry, so the video codec spinner's only position that emits "-vcodec" is 1, giving
	 * "mpeg1video".
	 */
	private static String[]  codec = {"mpeg1video"};
	
	private Spinner video_kbps;
	/**
	 * Values for "-b"; position 10 gives kbps[9] = "1152k".
	 */
	private static String[]  kbps = {"144k",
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
	 * Values for "-aspect"; position 3 gives aspect[2] = "4:3".
	 */
	private static String[]  aspect = {"1:1",
									 "3:2",
									 "4:3",
									 "5:4",
									 "11:9",
									 "12:5",
									 "16:9"};
	
	
						
	/**
	 * Values for "-ar", written with Integer.toString; position 7 gives 44100.
	 */
	private static int[]  sampleRates = {11025,12000,16000,22050,24000,32000,44100,48000};
	/**
	 * Values for "-ac"; position 2 gives 2.
	 */
	private static int[] channels = {1,2};
	
	
	/**
	 * Values for "-ab"; position 11 gives bitrate[10] = "224k".
	 */
	private static String[]  bitrate = {"32k",                                                                             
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
	 * Values for "-acodec"; position 3 gives "mp2", so the emitted text comes from here, not from
	 * the spinner label.
	 */
	private static String[]  audiocodec = {"aac",
											"ac3"	,
											"mp2"};		
											
											
											
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false, so the fragment machinery adds the returned view itself; onStart
        // later reaches it through getView().
        return inflater.inflate(R.layout.fragment_options,
                container, false);
    }
    @Override
    public void onStart() {
    	
        // Runs every time the fragment starts, so adapters and default selections are rebuilt each
        // time, and only the restore block below brings back earlier choices.
        super.onStart();
        // This local variable hides the static field state. The restore block near the end of this
        // method reads the local, so it runs only when fragment arguments or the static field are
        // present.
        Bundle state = getArguments();
        if(state == null)
        {
        	// The static field is read only when there are no arguments.
        	state = MPEG1_OptionsFragment.state;
        	
        }
        
        // Each spinner below follows the same steps: find the view, build an adapter from a
        // resource array, set the dropdown layout, attach it, then select a default label.
        audio_SampleRateSpinner = (Spinner) getView().findViewById(R.id.audio_SampleRateSpinner);
        
        //Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> sampleRateArrayAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.audio_sample_rates, android.R.layout.simple_spinner_item);
        //Specify the layout to use when the list of choices appears
        sampleRateArrayAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        audio_SampleRateSpinner.setAdapter(sampleRateArrayAdapter);
        // getPosition compares the label with the adapter's entries using equals and returns -1
        // when the exact text is absent, so this string must match the resource entry character
        // for character.
        String audio_sample_Value = "44100 Hz";
        if(!audio_sample_Value.equals(null)){
        int spinnerPosition = sampleRateArrayAdapter.getPosition(audio_sample_Value);
        audio_SampleRateSpinner.setSelection(spinnerPosition);
        }
        
        audio_ChannelsSpinner = (Spinner) getView().findViewById(R.id.audio_ChannelsSpinner);
        //Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> channelsArrayAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.audio_channels, android.R.layout.simple_spinner_item);
        //Specify the layout to use when the list of choices appears
        channelsArrayAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        audio_ChannelsSpinner.setAdapter(channelsArrayAdapter);
        // Default label looked up in the audio_channels resource; when the leading-entry rule
        // holds it lands on a position above 0, so "-ac" is emitted.
        String audio_channel_Value = "Stereo";
        if(!audio_channel_Value.equals(null)){
	        int spinnerPosition = channelsArrayAdapter.getPosition(audio_channel_Value);
	        audio_ChannelsSpinner.setSelection(spinnerPosition);
        }
        audio_bitrate = (Spinner) getView().findViewById(R.id.audio_bitrate);
        //Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> bitratesArrayAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.audio_bitrate, android.R.layout.simple_spinner_item);
        //Specify the layout to use when the list of choices appears
        bitratesArrayAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        audio_bitrate.setAdapter(bitratesArrayAdapter);
        // Matched by text against the audio_bitrate resource, so its wording must match that
        // resource, not the "224k" form in the bitrate array.
        String audio_bitrate_Value = "224 bit";
        if(!audio_bitrate_Value.equals(null)){
	        int spinnerPosition = bitratesArrayAdapter.getPosition(audio_bitrate_Value);
	        audio_bitrate.setSelection(spinnerPosition);
        }
        
        
        audio_codec = (Spinner) getView().findViewById(R.id.audio_codec);
        //Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> audiocodecArrayAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.audio_codec_mpeg1, android.R.layout.simple_spinner_item);
        //Specify the layout to use when the list of choices appears
        audiocodecArrayAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        audio_codec.setAdapter(audiocodecArrayAdapter);
        // The label "MP2" only chooses a position; the emitted codec name is taken from audiocodec
        // by that position.
        String audio_codec_Value = "MP2";
        if(!audio_codec_Value.equals(null)){
	        int spinnerPosition = audiocodecArrayAdapter.getPosition(audio_codec_Value);
	        audio_codec.setSelection(spinnerPosition);
        }
        
        video_codec = (Spinner) getView().findViewById(R.id.video_codec);
        //Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> codecArrayAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.video_codec_mpeg1, android.R.layout.simple_spinner_item);
        //Specify the layout to use when the list of choices appears
        codecArrayAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        video_codec.setAdapter(codecArrayAdapter);
        // Selects the first non-empty codec entry when the resource lists "MPEG-1" at position 1.
        String videocodecValue = "MPEG-1";
        if(!videocodecValue.equals(null)){
	        int spinnerPosition = codecArrayAdapter.getPosition(videocodecValue);
	        video_codec.setSelection(spinnerPosition);
        }
        video_fps = (Spinner) getView().findViewById(R.id.video_fps);
        //Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> fpsArrayAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.video_fps, android.R.layout.simple_spinner_item);
        //Specify the layout to use when the list of choices appears
        fpsArrayAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        video_fps.setAdapter(fpsArrayAdapter);
        // Default frame-rate label; if found at position 11 it yields fps[10], emitted as "25.0".
        String videofpsValue = "25";
        if(!videofpsValue.equals(null)){
	        int spinnerPosition = fpsArrayAdapter.getPosition(videofpsValue);
	        video_fps.setSelection(spinnerPosition);
        }
        video_kbps = (Spinner) getView().findViewById(R.id.video_kbps);
        //Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> kbpsArrayAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.video_kbps, android.R.layout.simple_spinner_item);
        //Specify the layout to use when the list of choices appears
        kbpsArrayAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        video_kbps.setAdapter(kbpsArrayAdapter);
        // Same text as kbps[9], so the resource entry must sit at position 10 for the label and
        // the emitted value to agree.
        String videokbsValue = "1152k";
        if(!videokbsValue.equals(null)){
	        int spinnerPosition = kbpsArrayAdapter.getPosition(videokbsValue);
	        video_kbps.setSelection(spinnerPosition);
        }
        
        video_size = (Spinner) getView().findViewById(R.id.video_size);
        //Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> sizeArrayAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.video_size_asf, android.R.layout.simple_spinner_item);
        //Specify the layout to use when the list of choices appears
        sizeArrayAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        video_size.setAdapter(sizeArrayAdapter);
        String videosizeValue = "640x480";
        if(!videosizeValue.equals(null)){
	        int spinnerPosition = sizeArrayAdapter.getPosition(videosizeValue);
	        video_size.setSelection(spinnerPosition);
        }
       
        video_aspect= (Spinner) getView().findViewById(R.id.video_aspect);
        //Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> aspectArrayAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.video_aspect, android.R.layout.simple_spinner_item);
        //Specify the layout to use when the list of choices appears
        aspectArrayAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        video_aspect.setAdapter(aspectArrayAdapter);
        // Default aspect label; position 3 would emit "-aspect 4:3".
        String aspectValue = "4:3";
        if(!aspectValue.equals(null)){
	        int spinnerPosition = aspectArrayAdapter.getPosition(aspectValue);
	        video_aspect.setSelection(spinnerPosition);
        }
        //Load values if we have some
        if (state != null) {
            // Set the values
        	video_codec.setSelection(state.getInt("codecSpinnerPosition"));
        	// This restore runs after the defaults, so saved positions win. Bundle.getInt returns
        	// 0 for a missing key, so any key absent from the bundle resets that spinner to
        	// position 0, and getArgs then emits nothing for it.
        	video_size.setSelection(state.getInt("sizeSpinnerPosition"));
        	video_aspect.setSelection(state.getInt("aspectSpinnerPosition"));
        	video_fps.setSelection(state.getInt("fpsSpinnerPosition"));
        	video_kbps.setSelection(state.getInt("kbpsSpinnerPosition"));
        	
        	// Audio keys match those written by saveState; the key "codecSpinnerPosition" above is
        	// the video codec, and "audiocodecSpinnerPosition" is the audio codec.
        	audio_SampleRateSpinner.setSelection(state.getInt("sampleRateSpinnerPosition"));
        	audio_ChannelsSpinner.setSelection(state.getInt("channelsSpinnerPosition"));
        	audio_bitrate.setSelection(state.getInt("bitrateSpinnerPosition"));
        	audio_codec.setSelection(state.getInt("audiocodecSpinnerPosition"));
        	

        }
        
        // These lookups must come before initCheckBoxes, which dereferences all four fields.
        audiochk = (CheckBox) getView().findViewById(R.id.audiochk);
        videochk = (CheckBox) getView().findViewById(R.id.videochk);
        mAudioFields = (ViewGroup)getView().findViewById(R.id.audiofield);
        mVideoFields = (ViewGroup)getView().findViewById(R.id.videofield);
        initCheckBoxes();
    }
    /**
     * Listeners are attached before setChecked(true). If a box starts unchecked, the change fires
     * its listener and shows the group; if it is already checked, no callback fires and the group
     * keeps its layout visibility.
     */
    private void initCheckBoxes() {
        audiochk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Hiding a group with GONE leaves its spinner selections unchanged; only the
				// checkbox state stops getArgs from using them.
				if (isChecked) {
					mAudioFields.setVisibility(View.VISIBLE);
				}
				else {
					mAudioFields.setVisibility(View.GONE);
				}
					
			}
        	
        });
        
        videochk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					mVideoFields.setVisibility(View.VISIBLE);
				}
				else {
					mVideoFields.setVisibility(View.GONE);
				}
					
			}
        	
        });
        // Both sections start enabled on every onStart, since checkbox state is not part of
        // saveState.
        audiochk.setChecked(true);
        videochk.setChecked(true);
    }


	@Override
	public void setSelfRestore() {
		
	}


	/**
	 * Appends option pairs to cmd in a fixed order: size, frame rate, aspect, video codec, audio
	 * bitrate, video bitrate, channels, sample rate, audio codec. Each pair is added only when its
	 * spinner is past position 0 and its section's checkbox is checked.
	 */
	@Override
	public void getArgs(List<String> cmd) {

		// Added unconditionally and first, even when both checkboxes are unchecked.
		cmd.add("-strict");
		cmd.add("experimental");
		
		int sizeSpinnerPosition = video_size.getSelectedItemPosition();
		// Position 0 is skipped, which also keeps the p-1 index from going to -1.
		if(sizeSpinnerPosition != 0 && videochk.isChecked())
		{
			cmd.add("-s");
			// A spinner position past the array length would throw ArrayIndexOutOfBoundsException
			// here, which is why the resource array must not have more entries than size plus one.
			cmd.add(size[sizeSpinnerPosition-1]);
			Log.i(TAG, "myvideofilename: " + size[sizeSpinnerPosition-1]);

		}	
		
		int fpsSpinnerPosition = video_fps.getSelectedItemPosition();
		if(fpsSpinnerPosition != 0 && videochk.isChecked())
		{
			cmd.add("-r");
			// Example: position 11 gives fps[10] = 25.0, so "-r" is followed by "25.0".
			cmd.add(Double.toString(fps[fpsSpinnerPosition-1]));
			Log.i(TAG, "myvideofilename: " + fps[fpsSpinnerPosition-1]);
				
		}	
		
		int aspectSpinnerPosition = video_aspect.getSelectedItemPosition();
		if(aspectSpinnerPosition != 0 && videochk.isChecked())
		{
			cmd.add("-aspect");
			cmd.add(aspect[aspectSpinnerPosition-1]);
			Log.i(TAG, "myvideofilename: " + aspect[aspectSpinnerPosition-1]);
				
		}	
		int codecSpinnerPosition = video_codec.getSelectedItemPosition();
		// With a one-entry codec array, only position 1 is valid here.
		if(codecSpinnerPosition != 0 && videochk.isChecked())
		{
			cmd.add("-vcodec");
			cmd.add(codec[codecSpinnerPosition-1]);
			Log.i(TAG, "myvideofilename: " + codec[codecSpinnerPosition-1]);

		}	
		
		
		int bitrateSpinnerPosition = audio_bitrate.getSelectedItemPosition();
		// Audio bitrate sits between the video flags but is gated by audiochk, not videochk.
		if(bitrateSpinnerPosition != 0 && audiochk.isChecked())
		{
			cmd.add("-ab");
			cmd.add(bitrate[bitrateSpinnerPosition-1]);
			Log.i(TAG, "myvideofilename: " + bitrate[bitrateSpinnerPosition-1]);

			
		}	
		int kbpsSpinnerPosition = video_kbps.getSelectedItemPosition();
		// Video bitrate, gated by videochk; position 10 emits "-b 1152k".
		if(kbpsSpinnerPosition != 0 && videochk.isChecked())
		{
			cmd.add("-b");
			cmd.add(kbps[kbpsSpinnerPosition-1]);
			Log.i(TAG, "myvideofilename: " + kbps[kbpsSpinnerPosition-1]);

			
		}	
		int channelsSpinnerPosition = audio_ChannelsSpinner.getSelectedItemPosition();
		if(channelsSpinnerPosition != 0 && audiochk.isChecked())
		{
			cmd.add("-ac");
			// Example: position 1 gives channels[0] = 1, emitted as "1".
			cmd.add(Integer.toString(channels[channelsSpinnerPosition-1]));
			Log.i(TAG, "myvideofilename: " + Integer.toString(channels[channelsSpinnerPosition-1]));

			
		}
		int sampleRateSpinnerPosition = audio_SampleRateSpinner.getSelectedItemPosition();
		// Example: position 8 gives sampleRates[7] = 48000, emitted as "48000".
		if(sampleRateSpinnerPosition != 0 && audiochk.isChecked())
		{
			cmd.add("-ar");
			cmd.add(Integer.toString(sampleRates[sampleRateSpinnerPosition-1]));
			Log.i(TAG, "myvideofilename: " + Integer.toString(sampleRates[sampleRateSpinnerPosition-1]));

			
		}
		int audiocodecSpinnerPosition = audio_codec.getSelectedItemPosition();
		// Example: position 1 gives "aac", position 2 gives "ac3".
		if(audiocodecSpinnerPosition != 0 && audiochk.isChecked())
		{
			cmd.add("-acodec");
			cmd.add(audiocodec[audiocodecSpinnerPosition-1]);
			Log.i(TAG, "myvideofilename: " + audiocodec[audiocodecSpinnerPosition-1]);

			
		}
		
	}
	@Override
	public void saveState(Bundle state) {
	    state.putInt("channelsSpinnerPosition",audio_ChannelsSpinner.getSelectedItemPosition());
	    state.putInt("sampleRateSpinnerPosition",audio_SampleRateSpinner.getSelectedItemPosition());
	    state.putInt("bitrateSpinnerPosition",audio_bitrate.getSelectedItemPosition());
	    state.putInt("audiocodecSpinnerPosition",audio_codec.getSelectedItemPosition());
		
		state.putInt("codecSpinnerPosition", video_codec.getSelectedItemPosition());
    	state.putInt("sizeSpinnerPosition", video_size.getSelectedItemPosition());
    	state.putInt("aspectSpinnerPosition", video_aspect.getSelectedItemPosition());
    	state.putInt("fpsSpinnerPosition", video_fps.getSelectedItemPosition());
    	state.putInt("kbpsSpinnerPosition", video_kbps.getSelectedItemPosition());
    	
     	
	}
}
