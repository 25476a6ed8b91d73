/*
 * Shows the ASF conversion options and turns the chosen values into encoder command-line
 * arguments. onStart binds nine spinners to adapters built from string-array resources and selects
 * a default label in each. It then overrides those defaults with saved positions, taken from the
 * fragment arguments or, if there are none, from the static state bundle. saveState writes the
 * same nine positions under the keys onStart reads, so the two must change together. getArgs reads
 * the current positions and appends a flag with a value from the matching static table for each
 * nonzero position whose audio or video section is checked.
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

public class ASF_OptionsFragment extends FormatOptionsFragment {

    private final static String TAG = null;

    /**
     * Value tables for getArgs. A spinner at position n uses entry n-1, because position 0 means
     * the option is left out, so each resource array needs a leading item followed by entries in
     * this same order. For example, video_size at position 5 gives size[4], "320x240".
     */
    private static String[] size = {
            "128x96", "176x144", "220x176", "240x192",
            "320x240", "352x288"
    };
    /**
     * Frame rates go out through Double.toString, so position 1 gives "5.994" and position 4 gives
     * "10.0".
     */
    private static double[] fps = {
            5.994d, 6.25d, 7.5d, 10.0d,
            11.988d, 12.5d, 14.985d, 15.0d,
            23.976d, 24.0d, 25.0d, 29.97d, 30.0d,
            50.0d, 59.94d, 60.0d
    };
    /**
     * Video bitrates, written after "-b"; position 8 gives "768k".
     */
    private static String[] kbps = {
            "144k", "288k", "450k", "500k", "650k", "750k", "765k",
            "768k", "800k", "1152k", "1248k", "2016k", "2496k",
            "2500k", "4000k", "4500k", "5760k"
    };
    /**
     * Only two entries, so only positions 1 and 2 can produce a "-vcodec" value.
     */
    private static String[] codec = {
            "msmpeg4", "msmpeg4v2",
    };
    private static String[] aspect = {
            "1:1", "3:2", "4:3", "5:4", "11:9", "12:5", "16:9",
    };
    /**
     * Sample rates, written as decimal text after "-ar"; position 7 gives "44100".
     */
    private static int[] sampleRates = {
            11025, 12000, 16000, 22050,
            24000, 32000, 44100, 48000
    };

    /**
     * Channel counts written after "-ac": position 1 gives 1 and position 2 gives 2.
     */
    private static int[] channels = {
            1, 2,
    };

    /**
     * Audio codec names written after "-acodec".
     */
    private static String[] audiocodec = {
            "ac3", "mp2", "aac",
    };

    /**
     * Audio bitrates written after "-ab".
     */
    private static String[] bitrate = {
            "32k", "48k", "56k", "64k", "80k", "96k", "112k", "128k",
            "160k", "192k", "224k", "256k", "448k"
    };
    private Spinner video_codec;
    private Spinner video_size;
    private Spinner video_aspect;
    private Spinner audio_SampleRateSpinner;
    private Spinner audio_ChannelsSpinner;
    private Spinner audio_bitrate;
    private Spinner audio_codec;
    private Spinner video_fps;
    private Spinner video_kbps;
    /**
     * When one of these is unchecked, getArgs skips every option in its section and the matching
     * field group is hidden.
     */
    private CheckBox videochk;
    private CheckBox audiochk;
    /**
     * Field groups whose visibility follows audiochk and videochk.
     */
    private ViewGroup mAudioFields;
    private ViewGroup mVideoFields;

    /**
     * Shared by every instance and used by onStart only when the fragment has no arguments.
     */
    public static Bundle state = null;

    /**
     * Only inflates the layout. The widgets are looked up later in onStart through getView, which
     * depends on this view having been returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_options,
                container, false);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // This local shadows the static field, so arguments win and the static bundle is only the
        // fallback.
        Bundle state = getArguments();

        if (state == null)
            state = ASF_OptionsFragment.state;

        // Each block below follows one pattern: find the spinner, fill it from a string array, set
        // the drop-down layout, then select a default by its label.
        audio_SampleRateSpinner = (Spinner) getView().findViewById(R.id.audio_SampleRateSpinner);

        ArrayAdapter<CharSequence> sampleRateArrayAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.audio_sample_rates, android.R.layout.simple_spinner_item);
        sampleRateArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        audio_SampleRateSpinner.setAdapter(sampleRateArrayAdapter);
        String audio_sample_Value = "44100 Hz";
        if (!audio_sample_Value.equals(null)) {
            // getPosition matches the label against the adapter's items, so a default text must
            // equal an entry in the resource array exactly.
            int spinnerPosition = sampleRateArrayAdapter.getPosition(audio_sample_Value);
            audio_SampleRateSpinner.setSelection(spinnerPosition);
        }

        audio_ChannelsSpinner = (Spinner) getView().findViewById(R.id.audio_ChannelsSpinner);

        ArrayAdapter<CharSequence> channelsArrayAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.audio_channels, android.R.layout.simple_spinner_item);
        channelsArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        audio_ChannelsSpinner.setAdapter(channelsArrayAdapter);
        String audio_channel_Value = "Stereo";
        if (!audio_channel_Value.equals(null)) {
            int spinnerPosition = channelsArrayAdapter.getPosition(audio_channel_Value);
            audio_ChannelsSpinner.setSelection(spinnerPosition);
        }
        audio_bitrate = (Spinner) getView().findViewById(R.id.audio_bitrate);

        ArrayAdapter<CharSequence> bitratesArrayAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.audio_bitrate, android.R.layout.simple_spinner_item);
        bitratesArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        audio_bitrate.setAdapter(bitratesArrayAdapter);
        String audio_bitrate_Value = "64 bit";
        if (!audio_bitrate_Value.equals(null)) {
            int spinnerPosition = bitratesArrayAdapter.getPosition(audio_bitrate_Value);
            audio_bitrate.setSelection(spinnerPosition);
        }

        audio_codec = (Spinner) getView().findViewById(R.id.audio_codec);

        ArrayAdapter<CharSequence> audiocodecArrayAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.audio_codec_asf, android.R.layout.simple_spinner_item);
        audiocodecArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        audio_codec.setAdapter(audiocodecArrayAdapter);
        String audio_codec_Value = "AAC";
        if (!audio_codec_Value.equals(null)) {
            int spinnerPosition = audiocodecArrayAdapter.getPosition(audio_codec_Value);
            audio_codec.setSelection(spinnerPosition);
        }
        video_codec = (Spinner) getView().findViewById(R.id.video_codec);

        ArrayAdapter<CharSequence> codecArrayAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.video_codec_asf, android.R.layout.simple_spinner_item);
        codecArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        video_codec.setAdapter(codecArrayAdapter);
        String videocodecValue = "MS-Mpeg4-V2";
        if (!videocodecValue.equals(null)) {
            int spinnerPosition = codecArrayAdapter.getPosition(videocodecValue);
            video_codec.setSelection(spinnerPosition);
        }

        video_fps = (Spinner) getView().findViewById(R.id.video_fps);

        ArrayAdapter<CharSequence> fpsArrayAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.video_fps, android.R.layout.simple_spinner_item);
        fpsArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        video_fps.setAdapter(fpsArrayAdapter);
        String videofpsValue = "25";
        if (!videofpsValue.equals(null)) {
            int spinnerPosition = fpsArrayAdapter.getPosition(videofpsValue);
            video_fps.setSelection(spinnerPosition);
        }

        video_kbps = (Spinner) getView().findViewById(R.id.video_kbps);

        ArrayAdapter<CharSequence> kbpsArrayAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.video_kbps, android.R.layout.simple_spinner_item);
        kbpsArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        video_kbps.setAdapter(kbpsArrayAdapter);
        String videokbsValue = "768k";
        if (!videokbsValue.equals(null)) {
            int spinnerPosition = kbpsArrayAdapter.getPosition(videokbsValue);
            video_kbps.setSelection(spinnerPosition);
        }

        video_size = (Spinner) getView().findViewById(R.id.video_size);

        ArrayAdapter<CharSequence> sizeArrayAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.video_size_3g2, android.R.layout.simple_spinner_item);
        sizeArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        video_size.setAdapter(sizeArrayAdapter);
        String videosizeValue = "320x240";
        if (!videosizeValue.equals(null)) {
            int spinnerPosition = sizeArrayAdapter.getPosition(videosizeValue);
            video_size.setSelection(spinnerPosition);
        }

        video_aspect = (Spinner) getView().findViewById(R.id.video_aspect);

        ArrayAdapter<CharSequence> aspectArrayAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.video_aspect, android.R.layout.simple_spinner_item);
        aspectArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        video_aspect.setAdapter(aspectArrayAdapter);
        String aspectValue = "4:3";
        if (!aspectValue.equals(null)) {
            int spinnerPosition = aspectArrayAdapter.getPosition(aspectValue);
            video_aspect.setSelection(spinnerPosition);
        }


        // Runs after the defaults so saved positions replace them. A key missing from the bundle
        // reads as 0 through getInt, which selects the leading entry that getArgs treats as no
        // option.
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
        // These must be assigned before initCheckBoxes, whose listeners use all four.
        audiochk = (CheckBox) getView().findViewById(R.id.audiochk);
        videochk = (CheckBox) getView().findViewById(R.id.videochk);
        mAudioFields = (ViewGroup) getView().findViewById(R.id.audiofield);
        mVideoFields = (ViewGroup) getView().findViewById(R.id.videofield);
        initCheckBoxes();
    }

    /**
     * Attaches a listener to each checkbox that shows or hides its field group, then checks both.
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

        // These run after the listeners are attached, so any change of state passes through them,
        // and every onStart leaves both sections enabled.
        audiochk.setChecked(true);
        videochk.setChecked(true);
    }

    /**
     * Appends flag and value pairs to cmd in this fixed order: -s, -r, -aspect, -vcodec, -ab, -b,
     * -ac, -ar, -acodec. It needs onStart to have run, because the spinner and checkbox fields are
     * assigned there.
     */
    @Override
    public void getArgs(List<String> cmd) {
        // Added first on every call, whatever the selections are.
        cmd.add("-strict");
        cmd.add("experimental");

        int sizeSpinnerPosition = video_size.getSelectedItemPosition();
        // Example: position 5 with video checked appends "-s" and "320x240". At position 0, or
        // with video unchecked, nothing is added.
        if (sizeSpinnerPosition != 0 && videochk.isChecked()) {
            cmd.add("-s");
            cmd.add(size[sizeSpinnerPosition - 1]);
            Log.i(TAG, "myvideofilename: " + size[sizeSpinnerPosition - 1]);
        }

        // Example: position 9 reads fps[8] and appends "-r" and "23.976".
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

        // The audio bitrate sits between video options here, so it comes before "-b" in the
        // output.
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

        // Example: position 2 appends "-ac" and "2".
        int channelsSpinnerPosition = audio_ChannelsSpinner.getSelectedItemPosition();
        if (channelsSpinnerPosition != 0 && audiochk.isChecked()) {
            cmd.add("-ac");
            cmd.add(Integer.toString(channels[channelsSpinnerPosition - 1]));
            Log.i(TAG, "myvideofilename: " + Integer.toString(channels[channelsSpinnerPosition - 1]));
        }

        // Example: position 8 appends "-ar" and "48000".
        int sampleRateSpinnerPosition = audio_SampleRateSpinner.getSelectedItemPosition();
        if (sampleRateSpinnerPosition != 0 && audiochk.isChecked()) {
            cmd.add("-ar");
            cmd.add(Integer.toString(sampleRates[sampleRateSpinnerPosition - 1]));
            Log.i(TAG, "myvideofilename: " + Integer.toString(sampleRates[sampleRateSpinnerPosition - 1]));
        }

        int audiocodecSpinnerPosition = audio_codec.getSelectedItemPosition();
        if (audiocodecSpinnerPosition != 0 && audiochk.isChecked()) {
            cmd.add("-acodec");
            cmd.add(audiocodec[audiocodecSpinnerPosition - 1]);
            Log.i(TAG, "myvideofilename: " + audiocodec[audiocodecSpinnerPosition - 1]);
        }

    }

    /**
     * Stores raw spinner positions, not values, under the keys onStart reads back. It needs
     * onStart to have assigned the spinners, and it fills the bundle the caller passes in.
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

    @Override
    public void setSelfRestore() {

    }
}
