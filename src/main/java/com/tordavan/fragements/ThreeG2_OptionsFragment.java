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
 * Options form for 3G2 output. Each spinner choice becomes ffmpeg-style arguments in getArgs, and
 * the first entry of every spinner means "leave this setting out".
 */
public class ThreeG2_OptionsFragment extends FormatOptionsFragment{
    private Spinner video_codec;
    private Spinner video_aspect;
    private Spinner video_size;
    private Spinner video_fps;
    private Spinner video_kbps;
    private Spinner audio_SampleRateSpinner;
    private Spinner audio_ChannelsSpinner;
    private Spinner audio_bitrate;
    private Spinner audio_codec;

    private ViewGroup mAudioFields;
    private ViewGroup mVideoFields;

    private static final String TAG = null;
    private static String[] size = {

            "128x96",
            "176x144",
            "220x176",
            "240x192",
            "320x240",
            "352x288"

    };

    private static double[] fps = {
            5.994,
            6.25,
            7.5,
            10.0,
            11.988,
            12.5,
            14.985,
            15.0,
            23.976,
            24.0,
            25.0,
            29.97,
            30.0,
            50.0,
            59.94,
            60.0


    };

    private static String[] kbps = {
            "144k",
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
            "5760k",





    };
    private static String[] codec = {

            "mpeg4",
            "libx264"

    };

    private static String[] aspect = {

            "1:1",
            "3:2",
            "4:3",
            "5:4",
            "11:9",
            "12:5",
            "16:9"

    };

    private CheckBox audiochk;
    private CheckBox videochk;
    private static int[]  sampleRates = {11025, 12000, 16000, 22050, 24000, 32000, 44100, 48000};
    private static int[]  channels = {1, 2};
    private static String[]   bitrate = { "32k","48k","56k","64k","80k","96k","112k","128k","160k","192k","224k","256k","448k" };
    private static String[] audiocodec = {"aac"};
    public static Bundle state = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates the shared options layout; the spinner and checkbox ids used in onStart all
        // come from this layout.
        return inflater.inflate(R.layout.fragment_options, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        // This local variable hides the static field of the same name, so the restore below reads
        // the fragment arguments, or the static field when there are none.
        Bundle state = getArguments();

        if(state == null){
            state = ThreeG2_OptionsFragment.state;
        }
        // Views are looked up in onStart, so every call to getView() here needs the layout
        // inflated in onCreateView.
        audio_SampleRateSpinner = (Spinner) getView().findViewById(R.id.audio_SampleRateSpinner);

        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> sampleRateArrayAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.audio_sample_rates, android.R.layout.simple_spinner_item);
        // Specify the layout to use when the list of choices appears
        sampleRateArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        audio_SampleRateSpinner.setAdapter(sampleRateArrayAdapter);
        String audio_sample_Value = "22050 Hz";
        if (!audio_sample_Value.equals(null)) {
            // getPosition matches the exact label text in the resource array, including case and
            // units.
            int spinnerPosition = sampleRateArrayAdapter.getPosition(audio_sample_Value);
            audio_SampleRateSpinner.setSelection(spinnerPosition);
        }

        /* Here is code for channel spinner */

        audio_ChannelsSpinner = (Spinner) getView().findViewById(R.id.audio_ChannelsSpinner);

        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> channelsArrayAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.audio_channels, android.R.layout.simple_spinner_item);
        // Specify the layout to use when the list of choices appears
        channelsArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        audio_ChannelsSpinner.setAdapter(channelsArrayAdapter);
        String audio_channel_Value = "Stereo";
        if (!audio_channel_Value.equals(null)) {
            int spinnerPosition = channelsArrayAdapter.getPosition(audio_channel_Value);
            audio_ChannelsSpinner.setSelection(spinnerPosition);
        }

        /*  Here is code for bitrates */

        audio_bitrate = (Spinner) getView().findViewById(R.id.audio_bitrate);

        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> bitratesArrayAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.audio_bitrate, android.R.layout.simple_spinner_item);
        // Specify the layout to use when the list of choices appears
        bitratesArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        audio_bitrate.setAdapter(bitratesArrayAdapter);
        String audio_bitrate_Value = "48 bit";
        if (!audio_bitrate_Value.equals(null)) {
            int spinnerPosition = bitratesArrayAdapter.getPosition(audio_bitrate_Value);
            audio_bitrate.setSelection(spinnerPosition);
        }

        /*  code for audio-codec types */

        audio_codec = (Spinner) getView().findViewById(R.id.audio_codec);

        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> audiocodecArrayAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.audio_codec_mp4, android.R.layout.simple_spinner_item);
        // Specify the layout to use when the list of choices appears
        audiocodecArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        audio_codec.setAdapter(audiocodecArrayAdapter);
        String audio_codec_Value = "AAC";
        if (!audio_codec_Value.equals(null)) {
            int spinnerPosition = audiocodecArrayAdapter.getPosition(audio_codec_Value);
            audio_codec.setSelection(spinnerPosition);
        }

        //Code for Video codec Spinner

        video_codec = (Spinner) getView().findViewById(R.id.video_codec);
        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> codecArrayAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.video_codec_3g2, android.R.layout.simple_spinner_item);
        // Specify the layout to use when the list of choices appears
        codecArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        video_codec.setAdapter(codecArrayAdapter);

        // Select the default codec in the codec spinner

        String videocodecValue = "MPEG-4";
        if (!videocodecValue.equals(null)) {
            int spinnerPosition = codecArrayAdapter.getPosition(videocodecValue);
            video_codec.setSelection(spinnerPosition);
        }


        //code for video FPS spinner
        video_fps = (Spinner) getView().findViewById(R.id.video_fps);
        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> fpsArrayAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.video_fps, android.R.layout.simple_spinner_item);
        // Specify the layout to use when the list of choices appears
        fpsArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        video_fps.setAdapter(fpsArrayAdapter);

        // Select the default fps in the fps spinner

        String videofpsValue = "25";
        if (!videofpsValue.equals(null)) {
            int spinnerPosition = fpsArrayAdapter.getPosition(videofpsValue);
            video_fps.setSelection(spinnerPosition);
        }
        // Create Spinner for video kbs bit spinner

        video_kbps = (Spinner) getView().findViewById(R.id.video_kbps);
        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> kbpsArrayAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.video_kbps, android.R.layout.simple_spinner_item);
        // Specify the layout to use when the list of choices appears
        kbpsArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        video_kbps.setAdapter(kbpsArrayAdapter);

        // Select the default kbs in the kbs spinner
        String videokbsValue = "144k";
        if (!videokbsValue.equals(null)) {
            int spinnerPosition = kbpsArrayAdapter.getPosition(videokbsValue);
            video_kbps.setSelection(spinnerPosition);
        }


        //dropdown for video_size spinner
        video_size = (Spinner) getView().findViewById(R.id.video_size);
        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> sizeArrayAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.video_size_3g2, android.R.layout.simple_spinner_item);
        // Specify the layout to use when the list of choices appears
        sizeArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        video_size.setAdapter(sizeArrayAdapter);

        // Select the default size in the size spinner
        String videosizeValue = "176x144";
        if (!videosizeValue.equals(null)) {
            int spinnerPosition = sizeArrayAdapter.getPosition(videosizeValue);
            video_size.setSelection(spinnerPosition);
        }



        // code for aspect ratio
        video_aspect = (Spinner) getView().findViewById(R.id.video_aspect);
        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> aspectArrayAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.video_aspect, android.R.layout.simple_spinner_item);
        // Specify the layout to use when the list of choices appears
        aspectArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        video_aspect.setAdapter(aspectArrayAdapter);

        // Select the default aspect in the aspect spinner
        String aspectValue = "11:9";
        if (!aspectValue.equals(null)) {
            int spinnerPosition = aspectArrayAdapter.getPosition(aspectValue);
            video_aspect.setSelection(spinnerPosition);
        }

        // Saved positions are applied after the defaults above, so a restored choice always
        // overrides the default selection. Keys must match those written in saveState.
        if( state != null){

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

        // These lookups run after all spinners are set up and before initCheckBoxes, which needs
        // every one of these fields to be non-null.
        audiochk = (CheckBox) getView().findViewById(R.id.audiochk);
        videochk = (CheckBox) getView().findViewById(R.id.videochk);

        mAudioFields = (ViewGroup) getView().findViewById(R.id.audiofield);
        mVideoFields = (ViewGroup) getView().findViewById(R.id.videofield);

        initCheckBoxes();

    }

    /**
     * Listeners are attached before the boxes are checked, so each box controls whether its group
     * of fields is visible from the start.
     */
    private void initCheckBoxes() {
        audiochk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // GONE removes the audio fields from the layout instead of only hiding them.
                mAudioFields.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        videochk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // GONE removes the video fields from the layout instead of only hiding them.
                mVideoFields.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        // Both sections start enabled whenever the fragment starts.
        audiochk.setChecked(true);
        videochk.setChecked(true);
    }
    @Override
    public void getArgs(List<String> cmd) {
        int pos;

        // These two arguments are always added first, before any option chosen below.
        cmd.add("-strict");
        cmd.add("experimental");


        // Spinner position 0 means "keep default"; the value arrays start at position 1
        pos = video_size.getSelectedItemPosition();
        if (pos != 0 && videochk.isChecked()) {
            cmd.add("-s");
            cmd.add(size[pos-1]);
            Log.i(TAG, "myvideofilename: " + size[pos-1]);
        }


        // The frame rate is passed as text from a double, so 25.0 becomes "25.0" and 29.97 stays
        // "29.97".
        pos = video_fps.getSelectedItemPosition();
        if (pos != 0 && videochk.isChecked()) {
            cmd.add("-r");
            cmd.add(Double.toString(fps[pos-1]));
            Log.i(TAG, "myvideofilename: " + fps[pos-1]);
        }

        pos = video_aspect.getSelectedItemPosition();
        if (pos != 0 && videochk.isChecked()) {
            cmd.add("-aspect");
            cmd.add(aspect[pos-1]);
            Log.i(TAG, "myvideofilename: " + aspect[pos-1]);
        }

        // Position 1 maps to "mpeg4" and position 2 to "libx264"; any later entry in the spinner
        // resource would fall outside this array.
        pos = video_codec.getSelectedItemPosition();
        if (pos != 0 && videochk.isChecked()) {
            cmd.add("-vcodec");
            cmd.add(codec[pos - 1]);
            Log.i(TAG, "myvideofilename: " + codec[pos-1]);

        }


        // Audio bitrate values also keep their "k" suffix, for example position 1 gives "32k".
        pos = audio_bitrate.getSelectedItemPosition();
        if (pos != 0 && audiochk.isChecked()) {
            cmd.add("-ab");
            cmd.add(bitrate[pos - 1]);
            Log.i(TAG, "myvideofilename: " + bitrate[pos-1]);

        }

        // Video bitrate values keep their "k" suffix and are passed through as typed, for example
        // "144k".
        pos = video_kbps.getSelectedItemPosition();
        if (pos != 0 && videochk.isChecked()) {
            cmd.add("-b");
            cmd.add(kbps[pos - 1]);
            Log.i(TAG, "myvideofilename: " + kbps[pos-1]);

        }


        // Channel count goes out as a plain integer: position 1 gives "1", position 2 gives "2".
        pos = audio_ChannelsSpinner.getSelectedItemPosition();
        if (pos != 0 && audiochk.isChecked()) {
            cmd.add("-ac");
            cmd.add(Integer.toString(channels[pos - 1]));
            Log.i(TAG, "myvideofilename: " + Integer.toString(channels[pos-1]));

        }



        // Sample rate goes out as an integer in hertz. For example, position 4 gives "22050".
        pos = audio_SampleRateSpinner.getSelectedItemPosition();

        if (pos != 0 && audiochk.isChecked()) {
            cmd.add("-ar");
            cmd.add(Integer.toString(sampleRates[pos - 1]));
            Log.i(TAG, "myvideofilename: " +Integer.toString(sampleRates[pos-1]));
        }


        // There is only one audio codec value, so only position 1 maps to a value; position 0 adds
        // no codec flag.
        pos = audio_codec.getSelectedItemPosition();
        if (pos != 0 && audiochk.isChecked()) {
            cmd.add("-acodec");
            cmd.add(audiocodec[pos - 1]);
            Log.i(TAG, "myvideofilename: " + audiocodec[pos-1]);
        }
    }

    /**
     * Stores spinner positions, not values, so a restore stays correct only while the resource
     * arrays keep the same order and length. Key names must match the getInt calls in onStart.
     */
    @Override
    public void saveState(Bundle b) {

        b.putInt("channelsSpinnerPosition", audio_ChannelsSpinner.getSelectedItemPosition());
        b.putInt("sampleRateSpinnerPosition", audio_SampleRateSpinner.getSelectedItemPosition());
        b.putInt("bitrateSpinnerPosition", audio_bitrate.getSelectedItemPosition());
        b.putInt("audiocodecSpinnerPosition",audio_codec.getSelectedItemPosition());
        b.putInt("codecSpinnerPosition",video_codec.getSelectedItemPosition());
        b.putInt("sizeSpinnerPosition",video_size.getSelectedItemPosition());
        b.putInt("aspectSpinnerPosition",video_aspect.getSelectedItemPosition());
        b.putInt("fpsSpinnerPosition",video_fps.getSelectedItemPosition());
        b.putInt("kbpsSpinnerPosition",video_kbps.getSelectedItemPosition());


    }

    /**
     * Nothing extra is done on self-restore; selections come back only through the arguments
     * Bundle read in onStart.
     */
    @Override
    public void setSelfRestore() {

    }


}
