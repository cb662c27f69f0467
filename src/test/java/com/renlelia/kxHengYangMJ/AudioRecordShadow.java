/*
 * Replaces AudioRecord's native minimum-buffer query in tests: for 8000 Hz mono 16-bit PCM it
 * returns 8000 / 4 * 1 * 2 = 4000 bytes.
 */
package com.renlelia.kxHengYangMJ;

import android.media.AudioFormat;
import android.media.AudioRecord;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The host's AudioRecord: its minimum buffer is a quarter second of whole frames of the format asked for. */
@Implements(AudioRecord.class)
public class AudioRecordShadow {
	@Implementation
	protected static int native_get_min_buff_size(int sampleRate, int channelCount, int audioFormat) {
		return sampleRate / 4 * channelCount * AudioFormat.getBytesPerSample(audioFormat);
	}
}
