/*
 * Builds the option screen for one output preset and turns the user's choices into converter
 * command-line arguments. onStart binds nine spinners to string-array resources and picks a
 * default label in each. It then overrides those defaults with saved positions from the fragment
 * arguments or, if there are none, from the shared static Bundle. getArgs maps each nonzero
 * spinner position to the matching entry of a static array and appends a flag pair, skipping every
 * flag of a group whose checkbox is unchecked. saveState writes the same nine positions under the
 * keys onStart reads back, so the two must change together.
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

public class PS3_OptionsFragment extends FormatOptionsFragment
{
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
{
    // Views are not looked up here. The spinner and checkbox fields are assigned only in onStart,
    // so getArgs and saveState depend on onStart having run first.
    return inflater.inflate(R.layout.fragment_options, container, false);
}

// Video Size
private static String[] size =
    { "640x480", "720x480", "720x576", "1280x544", "1280x720" , "1920x1072", "1920x1080"};
/**
 * getArgs reads size[position - 1], so spinner position 0 means no choice and entry n of the
 * video_size_ps3 resource must line up with size[n - 1]. For example, position 2 gives size[1] and
 * the pair "-s", "720x480".
 */
private Spinner video_size;

//Video FPS
private static double[] fps =
    { 5.994, 6.25, 7.5, 10, 11.988, 12.5, 14.985, 15, 23.976, 24, 25, 29.97, 30, 50, 59.94, 60};
/**
 * Rates are emitted with Double.toString, so whole rates gain a decimal. Position 10 yields fps[9]
 * = 24 and the argument "24.0", while position 12 yields "29.97".
 */
private Spinner video_fps;

//Video kbps
private static String[] kbps =
    { "144k", "288k", "450k", "500k", "650k", "750k", "765k" , "768k", "800k", "1152k", "1248k", "2016k", "2496k", "2500k", "4000k", "4500k", "5760k"};
/**
 * Uses the same position - 1 lookup as size. Position 12 maps to kbps[11] = "2016k", which is
 * passed after -b.
 */
private Spinner video_kbps;

//Video Codec
private static String[] codec = { "libx264" };
/**
 * With a single entry, only position 1 produces "-vcodec libx264". Position 0 adds nothing, and
 * any higher position would index past the array.
 */
private Spinner video_codec;

//Video Aspect
private static String[] aspect =
    { "1:1", "3:2", "4:3", "5:4", "11:9" , "12:5", "16:9"};
/**
 * Position 2 maps to aspect[1] = "3:2" and is passed after -aspect.
 */
private Spinner video_aspect;

//Audio sample rate
private static int[] sampleRates =
    { 11025, 12000, 16000, 22050, 24000, 32000, 44100, 48000 };

/**
 * Sample rates are ints converted with Integer.toString for -ar. For example, position 7 gives
 * sampleRates[6] = 44100.
 */
private Spinner audio_SampleRateSpinner;
//Audio Channels
private static int channels[] =
    { 1 , 2};

/**
 * Position 1 gives "-ac 1" and position 2 gives "-ac 2".
 */
private Spinner audio_ChannelsSpinner;

//Audio Bitrate
private static String[] bitrate =
    { "32k", "48k", "56k", "64k", "80k", "96k", "112k" , "128k", "160k", "192k", "224k", "256k", "448k"};
/**
 * Position 8 maps to bitrate[7] = "128k", which is passed after -ab.
 */
private Spinner audio_bitrate;

//Audio Codec
private static String[] audiocodec = { "aac" };
/**
 * As with codec, only position 1 is valid and it produces "-acodec aac".
 */
private Spinner audio_codec;

/**
 * Holds fallback saved positions shared by every instance of this class. onStart reads it only
 * when getArguments returns null.
 */
public static Bundle state = null;

private static final String TAG = null;

/**
 * These checkboxes gate whole groups in getArgs. An unchecked box drops every flag of its group
 * even when its spinners hold nonzero positions.
 */
private CheckBox audiochk;
private CheckBox videochk;
private ViewGroup mAudioFields;
private ViewGroup mVideoFields;

@Override
public void onStart()
{
super.onStart();
// Arguments take precedence over the static fallback. This local shadows the static field of the
// same name, which is why the fallback is read through the class name.
Bundle state = getArguments();
if (state == null)
{
state = PS3_OptionsFragment.state;
}

audio_SampleRateSpinner = (Spinner) getView().findViewById(R.id.audio_SampleRateSpinner);
ArrayAdapter<CharSequence> sampleRateArrayAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.audio_sample_rates, android.R.layout.simple_spinner_item);
sampleRateArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
audio_SampleRateSpinner.setAdapter(sampleRateArrayAdapter);

 // Each spinner first gets a default chosen by label. getPosition compares against the adapter's
 // items, so this string must match the resource text exactly for the default to be found.
 String audio_sample_Value = "44100 Hz";
 if(!audio_sample_Value.equals(null)){
     int spinnerPosition = sampleRateArrayAdapter.getPosition(audio_sample_Value);
     audio_SampleRateSpinner.setSelection(spinnerPosition);
 }

audio_ChannelsSpinner = (Spinner) getView().findViewById(R.id.audio_ChannelsSpinner);
ArrayAdapter<CharSequence> channelsArrayAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.audio_channels, android.R.layout.simple_spinner_item);
channelsArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
audio_ChannelsSpinner.setAdapter(channelsArrayAdapter);

 String audio_channel_Value = "Stereo";

 if(!audio_channel_Value.equals(null)){
     int spinnerPosition = channelsArrayAdapter.getPosition(audio_channel_Value);
     audio_ChannelsSpinner.setSelection(spinnerPosition);
 }

audio_bitrate = (Spinner) getView().findViewById(R.id.audio_bitrate);
ArrayAdapter<CharSequence> bitratesArrayAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.audio_bitrate, android.R.layout.simple_spinner_item);
bitratesArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
audio_bitrate.setAdapter(bitratesArrayAdapter);

String audio_bitrate_Value = "128 bit";
 if(!audio_bitrate_Value.equals(null)){
     int spinnerPosition = bitratesArrayAdapter.getPosition(audio_bitrate_Value);
     audio_bitrate.setSelection(spinnerPosition);
 }

audio_codec = (Spinner) getView().findViewById(R.id.audio_codec);
ArrayAdapter<CharSequence> audiocodecArrayAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.audio_codec_mp4, android.R.layout.simple_spinner_item);
audiocodecArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
audio_codec.setAdapter(audiocodecArrayAdapter);

String audio_codec_Value = "AAC";
 if(!audio_codec_Value.equals(null)){
     int spinnerPosition = audiocodecArrayAdapter.getPosition(audio_codec_Value);
     audio_codec.setSelection(spinnerPosition);
 }

video_codec = (Spinner) getView().findViewById(R.id.video_codec);
ArrayAdapter<CharSequence> codecArrayAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.video_codec_h264, android.R.layout.simple_spinner_item);
codecArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
video_codec.setAdapter(codecArrayAdapter);

String videocodecValue = "H.264";
 if(!videocodecValue.equals(null)){
     int spinnerPosition = codecArrayAdapter.getPosition(videocodecValue);
     video_codec.setSelection(spinnerPosition);
 }

video_fps = (Spinner) getView().findViewById(R.id.video_fps);
ArrayAdapter<CharSequence> fpsArrayAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.video_fps, android.R.layout.simple_spinner_item);
fpsArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
video_fps.setAdapter(fpsArrayAdapter);

String videofpsValue = "29.97";
 if(!videofpsValue.equals(null)){
     int spinnerPosition = fpsArrayAdapter.getPosition(videofpsValue);
     video_fps.setSelection(spinnerPosition);
 }

video_kbps = (Spinner) getView().findViewById(R.id.video_kbps);
ArrayAdapter<CharSequence> kbpsArrayAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.video_kbps, android.R.layout.simple_spinner_item);
kbpsArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
video_kbps.setAdapter(kbpsArrayAdapter);

String videokbsValue = "2016k";
 if(!videokbsValue.equals(null)){
     int spinnerPosition = kbpsArrayAdapter.getPosition(videokbsValue);
     video_kbps.setSelection(spinnerPosition);
 }

video_size = (Spinner) getView().findViewById(R.id.video_size);
ArrayAdapter<CharSequence> sizeArrayAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.video_size_ps3, android.R.layout.simple_spinner_item);
sizeArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
video_size.setAdapter(sizeArrayAdapter);

String videosizeValue = "720x480";

 if(!videosizeValue.equals(null)){
     int spinnerPosition = sizeArrayAdapter.getPosition(videosizeValue);
     video_size.setSelection(spinnerPosition);
 }

video_aspect = (Spinner) getView().findViewById(R.id.video_aspect);
ArrayAdapter<CharSequence> aspectArrayAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.video_aspect, android.R.layout.simple_spinner_item);
aspectArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
video_aspect.setAdapter(aspectArrayAdapter);
String aspectValue = "3:2";
 if(!aspectValue.equals(null)){
     int spinnerPosition = aspectArrayAdapter.getPosition(aspectValue);
     video_aspect.setSelection(spinnerPosition);
 }

// Saved positions are applied after the defaults so they replace them. Bundle.getInt returns 0 for
// a missing key, so a Bundle lacking one of these keys resets that spinner to position 0, which
// getArgs treats as no choice.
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

// These four fields must be assigned before initCheckBoxes, because its listeners use mAudioFields
// and mVideoFields.
audiochk = (CheckBox) getView().findViewById(R.id.audiochk);
videochk = (CheckBox) getView().findViewById(R.id.videochk);
mAudioFields = (ViewGroup) getView().findViewById(R.id.audiofield);
mVideoFields = (ViewGroup) getView().findViewById(R.id.videofield);
initCheckBoxes();
}

 /**
  * Each checkbox shows or hides its group of fields. Hidden fields keep their spinner selections,
  * and getArgs leaves them out.
  */
 private void initCheckBoxes() {
     audiochk.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
         public void onCheckedChanged(CompoundButton buttonView,
                                      boolean isChecked) {
             mAudioFields.setVisibility(isChecked ?
                     View.VISIBLE : View.GONE);
         }
     });

     videochk.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
         public void onCheckedChanged(CompoundButton buttonView,
                                      boolean isChecked) {
             mVideoFields.setVisibility(isChecked ?
                     View.VISIBLE : View.GONE);
         }
     });

     // The listeners are attached before these calls so that a change in checked state also shows
     // the field groups. onStart runs this on every start, so both groups come back enabled each
     // time, whatever the user unchecked before.
     audiochk.setChecked(true);
     videochk.setChecked(true);
 }

@Override
public void getArgs(List<String> cmd)
{
// These two arguments are added first and unconditionally, even when both groups are disabled and
// no option flag follows.
cmd.add("-strict");
cmd.add("experimental");

// Every option below follows the same rule. Position 0 or an unchecked group adds nothing;
// otherwise the flag and the value at array index position - 1 are appended as two separate list
// items.
int sizeSpinnerPosition = video_size.getSelectedItemPosition();
    if (sizeSpinnerPosition != 0 && videochk.isChecked())
    {
        cmd.add("-s");
        cmd.add(size[sizeSpinnerPosition - 1]);
        Log.i(PS3_OptionsFragment.TAG, "myvideofilename: " + size[sizeSpinnerPosition - 1]);
    }

int fpsSpinnerPosition = video_fps.getSelectedItemPosition();
    if (fpsSpinnerPosition != 0 && videochk.isChecked())
    {
        cmd.add("-r");
        cmd.add(Double.toString(fps[fpsSpinnerPosition - 1]));
        Log.i(PS3_OptionsFragment.TAG, "myvideofilename: " + fps[fpsSpinnerPosition - 1]);
    }

int aspectSpinnerPosition = video_aspect.getSelectedItemPosition();
    if (aspectSpinnerPosition != 0 && videochk.isChecked())
    {
        cmd.add("-aspect");
        cmd.add(aspect[aspectSpinnerPosition - 1]);
        Log.i(PS3_OptionsFragment.TAG, "myvideofilename: " + aspect[aspectSpinnerPosition - 1]);
    }

int codecSpinnerPosition = video_codec.getSelectedItemPosition();
    if (codecSpinnerPosition != 0 && videochk.isChecked())
    {
        cmd.add("-vcodec");
        cmd.add(codec[codecSpinnerPosition - 1]);
        Log.i(PS3_OptionsFragment.TAG, "myvideofilename: " + codec[codecSpinnerPosition - 1]);
    }

// The audio bitrate check sits between the video checks. As a result the emitted order is -s, -r,
// -aspect, -vcodec, -ab, -b, -ac, -ar, -acodec for whichever flags are present.
int bitrateSpinnerPosition = audio_bitrate.getSelectedItemPosition();
    if (bitrateSpinnerPosition != 0 && audiochk.isChecked())
    {
        cmd.add("-ab");
        cmd.add(bitrate[bitrateSpinnerPosition - 1]);
        Log.i(PS3_OptionsFragment.TAG, "myvideofilename: " + bitrate[bitrateSpinnerPosition - 1]);
    }

int kbpsSpinnerPosition = video_kbps.getSelectedItemPosition();
    if (kbpsSpinnerPosition != 0 && videochk.isChecked())
    {
        cmd.add("-b");
        cmd.add(kbps[kbpsSpinnerPosition - 1]);
        Log.i(PS3_OptionsFragment.TAG, "myvideofilename: " + kbps[kbpsSpinnerPosition - 1]);
    }

int channelsSpinnerPosition = audio_ChannelsSpinner.getSelectedItemPosition();
if (channelsSpinnerPosition!= 0 && audiochk.isChecked())
{
cmd.add("-ac");
cmd.add(Integer.toString(channels[channelsSpinnerPosition - 1]));
Log.i(PS3_OptionsFragment.TAG, "myvideofilename: " + Integer.toString(channels[channelsSpinnerPosition - 1]));
}

int sampleRateSpinnerPosition = audio_SampleRateSpinner.getSelectedItemPosition();
if (sampleRateSpinnerPosition != 0 && audiochk.isChecked())
{
cmd.add("-ar");
cmd.add(Integer.toString(sampleRates[sampleRateSpinnerPosition - 1]));
Log.i(PS3_OptionsFragment.TAG, "myvideofilename: " + Integer.toString(sampleRates[sampleRateSpinnerPosition - 1]));
}

int audiocodecSpinnerPosition = audio_codec.getSelectedItemPosition();
if (audiocodecSpinnerPosition != 0 && audiochk.isChecked())
{
cmd.add("-acodec");
cmd.add(audiocodec[audiocodecSpinnerPosition - 1]);
Log.i(PS3_OptionsFragment.TAG, "myvideofilename: " + audiocodec[audiocodecSpinnerPosition - 1]);
}
}

@Override
public void saveState(Bundle state)
{
// These keys must match the strings read in onStart. Positions are stored rather than labels, so
// reordering a resource array changes what an already saved position selects.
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
 * Does nothing. Restoring is done in onStart from the arguments or the static Bundle.
 */
@Override
public void setSelfRestore()
{
}

}
