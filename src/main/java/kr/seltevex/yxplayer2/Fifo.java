package kr.seltevex.yxplayer2;

/**
 * Type of MediaPlayerApi's unused fifo field.
 */
class Fifo {
}
