package seek;

import com.google.android.exoplayer2.extractor.BinarySearchSeeker;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorUtil;
import com.google.android.exoplayer2.extractor.FlacFrameReader;
import com.google.android.exoplayer2.extractor.FlacStreamMetadata;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.io.IOException;

/**
 * Binary-searches a stream for a target sample by probing byte positions and scanning forward to
 * the next frame that carries syncCode.
 */
public final class BinaryFrameSeeker extends BinarySearchSeeker {

  public BinaryFrameSeeker(
          FlacStreamMetadata format, int syncCode, long firstFramePosition, long inputLength) {
    super(
            format::getSampleNumber,
            new SyncSeeker(format, syncCode),
            format.getDurationUs(),
            0,
            format.totalSamples,
            firstFramePosition,
            inputLength,
            format.maxFrameSize > 0 ? ((long) format.maxFrameSize + format.minFrameSize) / 2 + 1
                    : (format.minBlockSizeSamples == format.maxBlockSizeSamples && format.minBlockSizeSamples > 0 ? format.minBlockSizeSamples : 4096L)
                    * format.channels * format.bitsPerSample / 8
                    + 64,
            Math.max(6, format.minFrameSize));
  }

  /** Finds frame positions in the input by scanning for the sync code. */
  public static final class SyncSeeker implements BinarySearchSeeker.TimestampSeeker {

    public final FlacStreamMetadata format;
    public final int syncCode;
    public final FlacFrameReader.SampleNumberHolder scratch;

    /**
     * Creates a new instance.
     *
     * @param format The format of the audio stream.
     * @param syncCode The sync code to seek to.
     */
    public SyncSeeker(FlacStreamMetadata format, int syncCode) {
      this.format = format;
      this.syncCode = syncCode;
      scratch = new FlacFrameReader.SampleNumberHolder();
    }

    @Override
    public BinarySearchSeeker.TimestampSearchResult searchForTimestamp(ExtractorInput input, long targetTimestampUs) throws IOException {
      // Kept so that the result can report where this probe began.
      long pos = input.getPosition();

      long firstPossibleSyncPosition = searchSync(input);
      long firstPossibleSyncPositionTimestamp = input.getPeekPosition();
      // Steps at least 6 bytes past the frame just found, so the second scan finds a later frame
      // instead of the same one.
      input.advancePeekPosition(Math.max(6, format.minFrameSize));
      long secondSyncSamplePosition = searchSync(input);
      long secondSyncSamplePositionTimestamp = input.getPeekPosition();
      if (firstPossibleSyncPosition <= targetTimestampUs
              && secondSyncSamplePosition > targetTimestampUs) {
        return BinarySearchSeeker.TimestampSearchResult.targetFoundResult(firstPossibleSyncPositionTimestamp);
      } else if (secondSyncSamplePosition <= targetTimestampUs) {
        return BinarySearchSeeker.TimestampSearchResult.underestimatedResult(secondSyncSamplePosition, secondSyncSamplePositionTimestamp);
      } else {
        return BinarySearchSeeker.TimestampSearchResult.overestimatedResult(firstPossibleSyncPosition, pos);
      }
    }

    @Override
    public void onSeekFinished() {
    }

    /**
     * Advances the peek position to the next frame starting with the sync code and returns its
     * sample number, or the total sample count if the end of the input comes first.
     */
    public final long searchSync(ExtractorInput input) throws IOException {
      while (input.getPeekPosition() < input.getLength() - 6) {
        long frameStartPosition = input.getPeekPosition();
        byte[] syncBytes = new byte[2];
        boolean frameFound = false;
        input.peekFully(syncBytes, 0, 2);
        // Builds a big-endian 16-bit value. The 0xff masks stop sign extension of negative bytes.
        if (((syncBytes[0] & 0xff) << 8 | syncBytes[1] & 0xff) != syncCode) {
          input.resetPeekPosition();
          // Returns to the candidate's start, so the advancePeekPosition(1) below moves the scan forward by exactly
          // one byte.
          input.advancePeekPosition((int) (frameStartPosition - input.getPosition()));
        } else {
          // Peek the rest of the frame header, then rewind to the frame start before parsing it.
          ParsableByteArray header = new ParsableByteArray(16);
          System.arraycopy(syncBytes, 0, header.getData(), 0, 2);
          // The header holds the two sync bytes plus up to 14 more peeked after them.
          header.setLimit(ExtractorUtil.peekToLength(input, header.getData(), 2, 14));
          input.resetPeekPosition();
          // Rewinds before parsing, so that on a match the input stays at the frame's first byte.
          input.advancePeekPosition((int) (frameStartPosition - input.getPosition()));
          frameFound = FlacFrameReader.checkAndReadFrameHeader(header, format, syncCode, scratch);
        }
        if (frameFound) {
          break;
        }
        input.advancePeekPosition(1);
      }
      // Repeats the loop condition to tell a break on a found frame apart from running out of
      // input.
      if (!(input.getPeekPosition() < input.getLength() - 6)) {
        // We reached the end of the stream without finding a frame.
        input.advancePeekPosition((int) (input.getLength() - input.getPeekPosition()));
        return format.totalSamples;
      }
      return scratch.sampleNumber;
    }
  }
}
