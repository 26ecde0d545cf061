package kr.seltevex.yxplayer2;

/**
 * Type of yxplayer2.fileReadWrite, which nothing fills or reads.
 */
public class ReadWriteTextFile {
}
