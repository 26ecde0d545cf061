/*
 * engine.c - STAND-IN for the yxplayer2 decoding engine (dlldecode.so). The real
 * decoder is not rebuilt: this plain JNI library implements only the natives of
 * kr.seltevex.yxplayer2.MediaPlayerApi that the app calls, so the project's code
 * can run (e.g. under Robolectric on a JVM).
 *
 * It does: the playlist and stream lists (saved one URL a line in
 * /data/data/kr.seltevex.yxplayer2/playlist.txt and streams.txt), current URL and
 * settings; "playback" on the mp_open thread as a running clock (a local file
 * lasts one second per KiB, a "://" stream runs until stopped) with MEDIA_INFO1,
 * OPENED, UPDATE_SUB, CLOSED and ERROR events; pause, seek (one asked before the
 * media is open applies when it opens), +/-10 s, next/prev, repeat; subtitles
 * from a .srt beside the media; drawFrame() ~25 times a second.
 * It does NOT: decode or read media data (formats come from the extension, video
 * is a fixed 640x360), output sound or pixels, touch the bitmap, find UPnP
 * servers (empty results), or accept any licence key (registration always fails).
 */
#define _POSIX_C_SOURCE 200809L
#include <jni.h>
#include <ctype.h>
#include <errno.h>
#include <limits.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <time.h>

#define FN(name) Java_kr_seltevex_yxplayer2_MediaPlayerApi_##name

enum { MEDIA_OPENED = 1, MEDIA_CLOSED = 2, MEDIA_UPDATE_SUB = 4, MEDIA_INFO1 = 5, MEDIA_ERROR = 100 };

#define DATA_DIR "/data/data/kr.seltevex.yxplayer2/"
#define PLAYLIST_FILE DATA_DIR "playlist.txt"
#define STREAMS_FILE DATA_DIR "streams.txt"
#define VIDEO_W 640
#define VIDEO_H 360
#define STEP_MS 10000 /* mp_foward / mp_back */
#define TICK_MS 20    /* player loop period */
#define FRAME_MS 40   /* render loop period: 25 frames a second */

typedef struct { char **v; int n, cap; } strlist;
typedef struct { long long start, end; strlist lines; } cue; /* ms */
typedef struct { cue *c; int n, cap; } subs;
typedef struct { int vid, aud, w, h; long long len; } media;

/* All state below is guarded by mu. No Java call is made while holding it. */
static pthread_mutex_t mu = PTHREAD_MUTEX_INITIALIZER;
#define LOCK() pthread_mutex_lock(&mu)
#define UNLOCK() pthread_mutex_unlock(&mu)

static jobject g_ref;    /* global ref to the WeakReference given to native_setup */
static jclass g_cls;     /* global ref to the MediaPlayerApi class */
static jmethodID g_post; /* its postEventFromNative */

static strlist g_list, g_list2; /* playlist, streams */
static char *g_cur, *g_imei;
static int g_mute, g_repeat, g_sub_on = 1, g_speed, g_scale, g_ch[2];

/* g_play: id of the running mp_open session, 0 if none; a session whose id is no
 * longer g_play stops. g_render: only the newest render thread keeps drawing. */
static int g_next_id, g_play, g_paused, g_switch, g_render;
static long long g_pos, g_len, g_last; /* ms; g_last = clock at the last update */
static int g_seek = -1; /* percent asked before the media opened, -1: none */

/* g_psub: .srt of the playing media; g_ssub: loaded by mp_init_sub. *_cur is the
 * index of the cue last posted (-1: none); g_shown holds that cue's lines. */
static subs g_psub, g_ssub;
static int g_psub_cur = -1, g_ssub_cur = -1;
static strlist g_shown;

/* ---------------------------------------------------------------- helpers */

static long long now_ms(void) {
    struct timespec t;
    clock_gettime(CLOCK_MONOTONIC, &t);
    return (long long)t.tv_sec * 1000 + t.tv_nsec / 1000000;
}

static void sleep_ms(long long ms) {
    struct timespec t = { (time_t)(ms / 1000), (long)(ms % 1000) * 1000000L };
    while (nanosleep(&t, &t) == -1 && errno == EINTR) {}
}

static void set_str(char **dst, const char *s) { /* *dst = copy of s */
    char *d = s ? strdup(s) : NULL;
    free(*dst), *dst = d;
}

static int sl_push(strlist *l, const char *s) {
    if (l->n == l->cap) {
        int cap = l->cap ? l->cap * 2 : 8;
        char **v = l->cap <= INT_MAX / 2 ? realloc(l->v, (size_t)cap * sizeof *v) : NULL;
        if (!v) return 0;
        l->v = v, l->cap = cap;
    }
    char *d = strdup(s);
    if (d) l->v[l->n++] = d;
    return d != NULL;
}

static int sl_find(const strlist *l, const char *s) { /* index, -1 if absent */
    for (int i = 0; s && i < l->n; i++) if (!strcmp(l->v[i], s)) return i;
    return -1;
}

/* Adds a non-empty one-line string not in the list yet: 1 added, 0 not. */
static int sl_add(strlist *l, const char *s) {
    return s && *s && !strpbrk(s, "\r\n") && sl_find(l, s) < 0 ? sl_push(l, s) : 0;
}

static void sl_clear(strlist *l) {
    for (int i = 0; i < l->n; i++) free(l->v[i]);
    free(l->v), memset(l, 0, sizeof *l);
}

static char *sl_join(const strlist *l) { /* one entry a line */
    size_t n = 1, k;
    for (int i = 0; i < l->n; i++) n += strlen(l->v[i]) + 1;
    char *b = malloc(n), *q = b;
    if (!b) return NULL;
    for (int i = 0; i < l->n; i++) {
        memcpy(q, l->v[i], k = strlen(l->v[i]));
        q += k;
        *q++ = '\n';
    }
    *q = 0;
    return b;
}

static char *read_file(const char *path) { /* whole file NUL-terminated, NULL if unreadable */
    FILE *f = fopen(path, "rb");
    if (!f) return NULL;
    size_t n = 0, cap = 4096;
    char *b = malloc(cap);
    while (b && (n += fread(b + n, 1, cap - n - 1, f)) == cap - 1) {
        char *nb = cap < ((size_t)-1) / 2 ? realloc(b, cap *= 2) : NULL;
        if (!nb) free(b);
        b = nb;
    }
    fclose(f);
    if (b) b[n] = 0;
    return b;
}

static int write_file(const char *path, const char *text) { /* via a temp file; 1 ok */
    char tmp[PATH_MAX];
    if (snprintf(tmp, sizeof tmp, "%s.tmp", path) >= (int)sizeof tmp) return 0;
    FILE *f = fopen(tmp, "w");
    if (!f) return 0;
    int ok = fputs(text, f) >= 0;
    if (fclose(f) == 0 && ok && rename(tmp, path) == 0) return 1;
    remove(tmp);
    return 0;
}

/* Cuts the next line out of *p in place, without "\n" or "\r\n"; NULL at the end. */
static char *next_line(char **p) {
    char *s = *p, *e = strchr(s, '\n');
    if (!*s) return NULL;
    *p = e ? e + 1 : s + strlen(s);
    if (e) *e = 0;
    size_t n = strlen(s);
    if (n && s[n - 1] == '\r') s[n - 1] = 0;
    return s;
}

static void load_list(const char *path, strlist *l) {
    char *buf = read_file(path), *p = buf, *line;
    while (buf && (line = next_line(&p))) sl_add(l, line);
    free(buf);
}

/* Java String -> malloc'd UTF-8 (surrogate pairs joined, NULs dropped); NULL for null. */
static char *jstr(JNIEnv *env, jstring s) {
    if (!s) return NULL;
    jsize n = (*env)->GetStringLength(env, s);
    jchar *u = malloc((size_t)n * sizeof *u + 1);
    unsigned char *o = malloc((size_t)n * 3 + 1); /* a unit needs <= 3 bytes, a pair 4 */
    size_t k = 0;
    if (!u || !o) return free(u), free(o), NULL;
    (*env)->GetStringRegion(env, s, 0, n, u);
    for (jsize i = 0; i < n; i++) {
        unsigned c = u[i];
        if (c >= 0xD800 && c < 0xDC00 && i + 1 < n && u[i + 1] >= 0xDC00 && u[i + 1] < 0xE000)
            c = 0x10000 + ((c - 0xD800) << 10) + (u[++i] - 0xDC00u);
        else if (c >= 0xD800 && c < 0xE000)
            c = 0xFFFD;
        if (c == 0) continue;
        int len = c < 0x80 ? 1 : c < 0x800 ? 2 : c < 0x10000 ? 3 : 4;
        static const unsigned char lead[5] = { 0, 0, 0xC0, 0xE0, 0xF0 };
        o[k] = (unsigned char)(len == 1 ? c : lead[len] | c >> 6 * (len - 1));
        for (int j = 1; j < len; j++) o[k + j] = (unsigned char)(0x80 | (c >> 6 * (len - 1 - j) & 0x3F));
        k += (size_t)len;
    }
    o[k] = 0;
    free(u);
    return (char *)o;
}

/* UTF-8 -> Java String; invalid bytes (e.g. a non-UTF-8 .srt) become U+FFFD. */
static jstring newstr(JNIEnv *env, const char *s) {
    static const unsigned min[5] = { 0, 0, 0x80, 0x800, 0x10000 };
    const unsigned char *p = (const unsigned char *)(s ? s : "");
    size_t n = strlen((const char *)p), k = 0;
    jchar *u = malloc((n + 1) * sizeof *u); /* never more units than bytes */
    if (!u) return NULL;
    for (size_t i = 0; i < n;) {
        unsigned c = p[i];
        int len = c < 0x80 ? 1 : c < 0xC0 ? 0 : c < 0xE0 ? 2 : c < 0xF0 ? 3 : c < 0xF8 ? 4 : 0;
        unsigned cp = c & (len == 1 ? 0x7Fu : 0xFFu >> (len + 1));
        int ok = len > 0 && i + (size_t)len <= n;
        for (int j = 1; ok && j < len; j++) {
            ok = (p[i + j] & 0xC0) == 0x80;
            cp = cp << 6 | (p[i + j] & 0x3Fu);
        }
        if (!ok || cp < min[len] || cp > 0x10FFFF || (cp >= 0xD800 && cp < 0xE000)) {
            u[k++] = 0xFFFD, i++;
            continue;
        }
        if (cp >= 0x10000) {
            u[k++] = (jchar)(0xD800 | (cp - 0x10000) >> 10);
            cp = 0xDC00 | (cp & 0x3FF);
        }
        u[k++] = (jchar)cp;
        i += (size_t)len;
    }
    jstring r = (*env)->NewString(env, u, (jsize)k);
    free(u);
    return r;
}

static jint take(char **dst, char *s) { /* replaces *dst by malloc'd s under the lock */
    LOCK(); free(*dst); *dst = s; UNLOCK();
    return 0;
}

static jstring give(JNIEnv *env, char *s) { /* Java String from malloc'd s (freed); NULL stays NULL */
    jstring r = s ? newstr(env, s) : NULL;
    free(s);
    return r;
}

/* Calls postEventFromNative(weakref, what, a1, a2, null) on the caller's thread. */
static void post(JNIEnv *env, int what, int a1, int a2) {
    LOCK();
    jobject ref = g_ref ? (*env)->NewLocalRef(env, g_ref) : NULL;
    jclass cls = g_cls ? (*env)->NewLocalRef(env, g_cls) : NULL;
    jmethodID mid = g_post;
    UNLOCK();
    if (ref && cls && mid) {
        (*env)->CallStaticVoidMethod(env, cls, mid, ref, (jint)what, (jint)a1, (jint)a2, (jobject)NULL);
        if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
    }
    if (ref) (*env)->DeleteLocalRef(env, ref);
    if (cls) (*env)->DeleteLocalRef(env, cls);
}

/* ------------------------------------- "probing": only the name and the size */

/* fourccs by extension; "" = no video (audio file). Unknown: H264 + mp4a. */
static const struct { const char *ext, *vid, *aud; } formats[] = {
    { "avi", "XVID", "mp3 " }, { "divx", "DIVX", "mp3 " }, { "mp4", "avc1", "mp4a" },
    { "m4v", "avc1", "mp4a" }, { "mov", "avc1", "mp4a" },  { "3gp", "s263", "samr" },
    { "mkv", "H264", "ac-3" }, { "webm", "VP80", "vorb" }, { "ogv", "theo", "vorb" },
    { "wmv", "WMV3", "WMA2" }, { "asf", "WMV3", "WMA2" },  { "mpg", "mpg1", "mp2 " },
    { "mpeg", "mpg1", "mp2 " }, { "vob", "mpg2", "ac-3" }, { "ts", "mpg2", "mp2 " },
    { "flv", "FLV1", "mp3 " }, { "rm", "RV40", "cook" },   { "rmvb", "RV40", "cook" },
    { "mp3", "", "mp3 " },     { "wma", "", "WMA2" },      { "aac", "", "mp4a" },
    { "m4a", "", "mp4a" },     { "mka", "", "vorb" },      { "ogg", "", "vorb" },
};

static int fourcc(const char *s) { /* lowest byte first: "XVID" = 'X' | 'V'<<8 | ... */
    unsigned v = 0;
    for (int i = 0; i < 4 && s[i]; i++) v |= (unsigned)(unsigned char)s[i] << 8 * i;
    return (int)v;
}

/* Fills m for url; returns 0 (errno set) for a local file that does not exist. */
static int probe(const char *url, media *m) {
    int stream = strstr(url, "://") != NULL;
    size_t end = stream ? strcspn(url, "?#") : strlen(url), i = end;
    char ext[8] = "";
    const char *vid = "H264", *aud = "mp4a";
    while (i > 0 && url[i - 1] != '/' && url[i - 1] != '.') i--;
    if (i > 0 && url[i - 1] == '.' && end - i < sizeof ext)
        for (size_t k = i; k < end; k++) ext[k - i] = (char)tolower((unsigned char)url[k]);
    for (size_t k = 0; k < sizeof formats / sizeof formats[0]; k++)
        if (!strcmp(ext, formats[k].ext)) vid = formats[k].vid, aud = formats[k].aud;
    m->vid = fourcc(vid), m->aud = fourcc(aud);
    m->w = *vid ? VIDEO_W : 0, m->h = *vid ? VIDEO_H : 0;
    m->len = 0;
    if (stream) return 1;
    struct stat st;
    if (stat(url, &st) != 0) return 0;
    if (!S_ISREG(st.st_mode)) return errno = ENOENT, 0;
    m->len = (st.st_size < 2048 ? 1 : (long long)st.st_size / 1024) * 1000;
    return 1;
}

/* ------------------------------------------------------------- subtitles */

static void subs_free(subs *s) {
    for (int i = 0; i < s->n; i++) sl_clear(&s->c[i].lines);
    free(s->c), memset(s, 0, sizeof *s);
}

static int subs_find(const subs *s, long long t) { /* cue showing at t, -1 if none */
    for (int i = 0; i < s->n; i++) if (t >= s->c[i].start && t < s->c[i].end) return i;
    return -1;
}

static void subs_add(subs *s, cue *c) { /* takes c's lines; drops empty cues */
    int keep = c->lines.n > 0 && c->end > c->start;
    if (keep && s->n == s->cap && s->cap <= INT_MAX / 2) {
        int cap = s->cap ? s->cap * 2 : 16;
        cue *v = realloc(s->c, (size_t)cap * sizeof *v);
        if (v) s->c = v, s->cap = cap;
    }
    if (keep && s->n < s->cap) s->c[s->n++] = *c;
    else sl_clear(&c->lines);
    memset(c, 0, sizeof *c);
}

static int parse_ts(const char *s, long long *ms) { /* "HH:MM:SS,mmm" */
    int h, m, sec, f, a, b;
    char sep;
    if (sscanf(s, " %d:%d:%d%c%n%d%n", &h, &m, &sec, &sep, &a, &f, &b) != 5 || (sep != ',' && sep != '.') ||
        h < 0 || m < 0 || sec < 0 || f < 0)
        return 0;
    for (int d = b - a; d > 3; d--) f /= 10; /* fraction digits -> ms */
    for (int d = b - a; d < 3; d++) f *= 10;
    *ms = (((long long)h * 60 + m) * 60 + sec) * 1000 + f;
    return 1;
}

/* Loads "<media path without extension>.srt" (local media only); returns the cue count. */
static int srt_load(const char *url, subs *out) {
    memset(out, 0, sizeof *out);
    if (!url || !*url || strstr(url, "://")) return 0;
    const char *slash = strrchr(url, '/'), *dot = strrchr(url, '.');
    size_t n = dot && (!slash || dot > slash) ? (size_t)(dot - url) : strlen(url);
    char *path = malloc(n + 5), *buf, *p, *line, *arrow;
    if (!path) return 0;
    memcpy(path, url, n);
    memcpy(path + n, ".srt", 5);
    buf = read_file(path);
    free(path);
    if (!buf) return 0;
    p = buf + (strncmp(buf, "\xEF\xBB\xBF", 3) ? 0 : 3); /* UTF-8 BOM */
    cue c = { 0 };
    int in_text = 0; /* after a timing line, until a blank line */
    do {
        line = next_line(&p);
        if (in_text && line && line[strspn(line, " \t")]) {
            sl_push(&c.lines, line);
            continue;
        }
        if (in_text) subs_add(out, &c);
        in_text = line && (arrow = strstr(line, "-->")) && parse_ts(line, &c.start) && parse_ts(arrow + 3, &c.end);
    } while (line);
    free(buf);
    return out->n;
}

/* Makes cue idx of s (-1: none) the one shown; returns its line count. Lock held. */
static int show_cue(const subs *s, int idx) {
    sl_clear(&g_shown);
    for (int i = 0; idx >= 0 && i < s->c[idx].lines.n; i++) sl_push(&g_shown, s->c[idx].lines.v[i]);
    return g_shown.n;
}

/* Shows cue idx of s (-1: none) if *cur is another; returns its line count, -1 if unchanged.
   *ended is set when it follows another cue at once. Lock held. */
static int change_cue(const subs *s, int *cur, int idx, int *ended) {
    if (idx == *cur) return -1;
    *ended = *cur >= 0 && idx >= 0;
    return show_cue(s, *cur = idx);
}

/* Posts what change_cue did: 0 first for a cue that another followed at once (it ended). */
static void post_cue(JNIEnv *env, int ended, int n) {
    if (ended) post(env, MEDIA_UPDATE_SUB, 0, 0);
    if (n >= 0) post(env, MEDIA_UPDATE_SUB, n, 0);
}

/* -------------------------------------------------------------- playback */

static void tick(void) { /* runs the position with the clock; lock held */
    long long t = now_ms();
    if (g_play && !g_paused) g_pos += t - g_last;
    if (g_len > 0 && g_pos > g_len) g_pos = g_len;
    g_last = t;
}

/* Plays url (owned) and whatever follows it in session `me`, until the end. */
static int play(JNIEnv *env, int me, char *url) {
    enum { GO, STOP, END, NEXT } act = NEXT;
    while (act == NEXT && url) {
        media m;
        subs sub;
        if (!probe(url, &m)) {
            int err = errno;
            LOCK();
            int mine = g_play == me;
            if (mine) g_play = 0, g_pos = g_len = 0;
            UNLOCK();
            if (mine) post(env, MEDIA_ERROR, 1, err), post(env, MEDIA_CLOSED, 0, 0);
            free(url);
            return -1;
        }
        srt_load(url, &sub);
        LOCK();
        int mine = g_play == me, hide = mine && g_psub_cur >= 0;
        if (mine) {
            if (hide) show_cue(NULL, -1);
            g_pos = g_seek > 0 ? m.len * g_seek / 100 : 0, g_seek = -1;
            g_len = m.len, g_paused = 0, g_last = now_ms();
            subs_free(&g_psub);
            g_psub = sub, g_psub_cur = -1;
        }
        UNLOCK();
        if (!mine) { subs_free(&sub); break; }
        if (hide) post(env, MEDIA_UPDATE_SUB, 0, 0); /* a cue of the previous media was up */
        post(env, MEDIA_INFO1, m.vid, m.aud);
        post(env, MEDIA_OPENED, m.w, m.h);
        for (act = GO; act == GO;) {
            sleep_ms(TICK_MS);
            int subn = -1, ended = 0;
            LOCK();
            tick();
            if (g_play != me) {
                act = STOP; /* mp_stop / mp_close / another mp_open / mp_init */
            } else if (g_switch) {
                g_switch = 0, act = NEXT; /* mp_next / mp_prev */
            } else if (g_len > 0 && g_pos >= g_len) {
                int i = sl_find(&g_list, g_cur);
                if (g_repeat && i >= 0 && i + 1 < g_list.n) set_str(&g_cur, g_list.v[i + 1]), act = NEXT;
                else g_play = 0, act = END;
            } else {
                int idx = g_sub_on ? subs_find(&g_psub, g_pos) : -1;
                subn = change_cue(&g_psub, &g_psub_cur, idx, &ended);
            }
            if (act == NEXT) set_str(&url, g_cur ? g_cur : "");
            UNLOCK();
            post_cue(env, ended, subn);
        }
        if (act == END) post(env, MEDIA_CLOSED, 0, 0);
    }
    LOCK(); if (g_play == me) g_play = 0; UNLOCK(); /* only after running out of memory */
    free(url);
    return 0;
}

/* --------------------------------------------------------------- natives */

JNIEXPORT void JNICALL FN(native_1setup)(JNIEnv *env, jobject thiz, jobject weakref) {
    jclass cls = (*env)->GetObjectClass(env, thiz);
    jmethodID mid = (*env)->GetStaticMethodID(env, cls, "postEventFromNative",
                                              "(Ljava/lang/Object;IIILjava/lang/Object;)V");
    if (!mid) (*env)->ExceptionClear(env);
    jobject ref = weakref ? (*env)->NewGlobalRef(env, weakref) : NULL;
    jclass gcls = (*env)->NewGlobalRef(env, cls);
    LOCK();
    jobject old_ref = g_ref, old_cls = g_cls;
    g_ref = ref, g_cls = gcls, g_post = mid;
    UNLOCK();
    if (old_ref) (*env)->DeleteGlobalRef(env, old_ref);
    if (old_cls) (*env)->DeleteGlobalRef(env, old_cls);
    (*env)->DeleteLocalRef(env, cls);
}

JNIEXPORT jint JNICALL FN(mp_1init)(JNIEnv *env, jobject thiz) {
    strlist a = { 0 }, b = { 0 };
    load_list(PLAYLIST_FILE, &a);
    load_list(STREAMS_FILE, &b);
    LOCK();
    sl_clear(&g_list), sl_clear(&g_list2);
    g_list = a, g_list2 = b;
    g_play = g_paused = g_switch = g_mute = g_repeat = 0; /* also stops a running session */
    g_pos = g_len = 0;
    UNLOCK();
    return 0;
}

JNIEXPORT jint JNICALL FN(mp_1set_1imei)(JNIEnv *env, jobject thiz, jstring id) { return take(&g_imei, jstr(env, id)); }

/* The licence check stays in force: nothing is registered and no key passes. */
JNIEXPORT jint JNICALL FN(mp_1isregistered)(JNIEnv *env, jobject thiz) { return 0; }
JNIEXPORT jint JNICALL FN(mp_1register)(JNIEnv *env, jobject thiz, jstring key) { return 0; }

/* ---- URL lists */

static jint list_add(JNIEnv *env, strlist *l, jstring js) {
    char *s = jstr(env, js);
    LOCK(); int r = sl_add(l, s); UNLOCK();
    free(s);
    return r;
}

static jint list_del(JNIEnv *env, strlist *l, jstring js) {
    char *s = jstr(env, js);
    LOCK();
    int i = sl_find(l, s);
    if (i >= 0) {
        free(l->v[i]);
        memmove(l->v + i, l->v + i + 1, (size_t)(l->n - i - 1) * sizeof *l->v);
        l->n--;
    }
    UNLOCK();
    free(s);
    return i >= 0;
}

static jint list_count(strlist *l) { LOCK(); int n = l->n; UNLOCK(); return n; }
static jint list_clear(strlist *l) { LOCK(); sl_clear(l); UNLOCK(); return 0; }

static jstring list_get(JNIEnv *env, strlist *l, jint i) { /* NULL if out of range */
    LOCK(); char *s = i >= 0 && i < l->n ? strdup(l->v[i]) : NULL; UNLOCK();
    return give(env, s);
}

JNIEXPORT jint JNICALL FN(mp_1add_1url)(JNIEnv *env, jobject thiz, jstring u) { return list_add(env, &g_list, u); }
JNIEXPORT jint JNICALL FN(mp_1add_1url2)(JNIEnv *env, jobject thiz, jstring u) { return list_add(env, &g_list2, u); }
JNIEXPORT jint JNICALL FN(mp_1del_1url)(JNIEnv *env, jobject thiz, jstring u) { return list_del(env, &g_list, u); }
JNIEXPORT jint JNICALL FN(mp_1del_1url2)(JNIEnv *env, jobject thiz, jstring u) { return list_del(env, &g_list2, u); }
JNIEXPORT jint JNICALL FN(mp_1url_1count)(JNIEnv *env, jobject thiz) { return list_count(&g_list); }
JNIEXPORT jint JNICALL FN(mp_1url_1count2)(JNIEnv *env, jobject thiz) { return list_count(&g_list2); }
JNIEXPORT jint JNICALL FN(mp_1url_1remove_1all)(JNIEnv *env, jobject thiz) { return list_clear(&g_list); }
JNIEXPORT jint JNICALL FN(mp_1url_1remove_1all2)(JNIEnv *env, jobject thiz) { return list_clear(&g_list2); }
JNIEXPORT jstring JNICALL FN(mp_1get_1url)(JNIEnv *env, jobject thiz, jint i) { return list_get(env, &g_list, i); }
JNIEXPORT jstring JNICALL FN(mp_1get_1url2)(JNIEnv *env, jobject thiz, jint i) { return list_get(env, &g_list2, i); }

/* Writes both lists; 1 if both files were written, else 0. */
JNIEXPORT jint JNICALL FN(mp_1url_1save)(JNIEnv *env, jobject thiz) {
    LOCK(); char *a = sl_join(&g_list), *b = sl_join(&g_list2); UNLOCK();
    int ok = a && b && write_file(PLAYLIST_FILE, a);
    ok = a && b && write_file(STREAMS_FILE, b) && ok;
    free(a), free(b);
    return ok;
}

JNIEXPORT jint JNICALL FN(mp_1set_1url)(JNIEnv *env, jobject thiz, jstring u) { return take(&g_cur, jstr(env, u)); }

JNIEXPORT jstring JNICALL FN(mp_1get_1current_1url)(JNIEnv *env, jobject thiz) {
    LOCK(); char *s = strdup(g_cur ? g_cur : ""); UNLOCK();
    return give(env, s);
}

/* ---- playback control */

/* Blocks the calling Java thread for the whole playback; "" plays the current URL. */
JNIEXPORT jint JNICALL FN(mp_1open)(JNIEnv *env, jobject thiz, jstring uri) {
    char *url = jstr(env, uri);
    LOCK();
    if (url && *url) set_str(&g_cur, url);
    else set_str(&url, g_cur ? g_cur : "");
    int me = g_play = ++g_next_id; /* a session still running elsewhere stops */
    g_paused = g_switch = 0;
    g_pos = g_len = 0, g_last = now_ms();
    UNLOCK();
    return url ? play(env, me, url) : -1;
}

static jint stop(void) { LOCK(); tick(); g_play = g_paused = 0, g_seek = -1; UNLOCK(); return 0; } /* no MEDIA_CLOSED */

JNIEXPORT jint JNICALL FN(mp_1close)(JNIEnv *env, jobject thiz) { return stop(); }
JNIEXPORT jint JNICALL FN(mp_1stop)(JNIEnv *env, jobject thiz) { return stop(); }

/* Reads (after advancing the clock) and returns one int under the lock. */
#define GETTER(name, expr) \
    JNIEXPORT jint JNICALL FN(name)(JNIEnv *env, jobject thiz) { LOCK(); tick(); int r = (int)(expr); UNLOCK(); return r; }
GETTER(mp_1pause, g_paused = g_play && !g_paused) /* toggles; returns 1 if now paused */
GETTER(mp_1isPlaying, g_play && !g_paused)
GETTER(mp_1getDuration, g_len / 1000)
GETTER(mp_1getCurrentPosition, g_pos / 1000)

static jint seek_percent(jint p) { /* streams (no length) do not seek; before the media is open it waits */
    p = p < 0 ? 0 : p > 100 ? 100 : p;
    LOCK(); tick(); if (g_play && g_len > 0) g_pos = g_len * p / 100; else g_seek = p; UNLOCK();
    return 0;
}

JNIEXPORT jint JNICALL FN(mp_1seekTo)(JNIEnv *env, jobject thiz, jint p) { return seek_percent(p); }
JNIEXPORT jint JNICALL FN(mp_1seekTo2)(JNIEnv *env, jobject thiz, jint p) { return seek_percent(p); }

static jint step(long long ms) { /* returns the new position in seconds */
    LOCK();
    tick();
    if (g_len > 0) g_pos = g_pos + ms < 0 ? 0 : g_pos + ms > g_len ? g_len : g_pos + ms;
    int r = (int)(g_pos / 1000);
    UNLOCK();
    return r;
}

JNIEXPORT jint JNICALL FN(mp_1foward)(JNIEnv *env, jobject thiz) { return step(STEP_MS); }
JNIEXPORT jint JNICALL FN(mp_1back)(JNIEnv *env, jobject thiz) { return step(-STEP_MS); }

/* Makes the playlist entry dir (+1/-1) away from the current URL current; 1 moved, 0 none. */
static jint move(int dir) {
    LOCK();
    int i = sl_find(&g_list, g_cur), j = i + dir, ok = i >= 0 && j >= 0 && j < g_list.n;
    if (ok) {
        set_str(&g_cur, g_list.v[j]);
        g_switch = g_play != 0; /* the player loop opens it */
        g_pos = 0, g_paused = 0;
    }
    UNLOCK();
    return ok;
}

JNIEXPORT jint JNICALL FN(mp_1next)(JNIEnv *env, jobject thiz) { return move(1); }
JNIEXPORT jint JNICALL FN(mp_1prev)(JNIEnv *env, jobject thiz) { return move(-1); }

/* Stores a setting under the lock and returns its new value. */
#define SETTER(name, var, expr) \
    JNIEXPORT jint JNICALL FN(name)(JNIEnv *env, jobject thiz, jint v) { LOCK(); int r = var = (expr); UNLOCK(); return r; }
SETTER(mp_1mute, g_mute, !g_mute) /* toggles; the argument (always 0) is ignored */
SETTER(mp_1repeat, g_repeat, v != 0)
SETTER(mp_1enable_1sub, g_sub_on, v != 0)
SETTER(mp_1enable_1speed, g_speed, v)

JNIEXPORT void JNICALL FN(mp_1set_1bitmap)(JNIEnv *env, jobject thiz, jobject bitmap, jint scalemode) {
    LOCK(); g_scale = scalemode; UNLOCK(); /* the bitmap itself is not kept */
}

JNIEXPORT jint JNICALL FN(mp_1set_1channel)(JNIEnv *env, jobject thiz, jint isvideo, jint ch) {
    LOCK(); g_ch[isvideo != 0] = ch; UNLOCK();
    return 0;
}

/* ---- subtitles */

JNIEXPORT jstring JNICALL FN(mp_1get_1sub)(JNIEnv *env, jobject thiz, jint i) {
    LOCK(); char *s = strdup(i >= 0 && i < g_shown.n ? g_shown.v[i] : ""); UNLOCK();
    return give(env, s);
}

JNIEXPORT jint JNICALL FN(mp_1init_1sub)(JNIEnv *env, jclass cls, jstring url) {
    char *s = jstr(env, url);
    subs sub;
    int n = srt_load(s, &sub);
    free(s);
    LOCK(); subs_free(&g_ssub); g_ssub = sub, g_ssub_cur = -1; UNLOCK();
    return n;
}

/* Posts MEDIA_UPDATE_SUB if the cue at ms is not the last one posted; returns its line count. */
JNIEXPORT jint JNICALL FN(mp_1update_1sub)(JNIEnv *env, jclass cls, jint ms) {
    int n, ended = 0;
    LOCK();
    int idx = subs_find(&g_ssub, ms), cur = idx >= 0 ? g_ssub.c[idx].lines.n : 0;
    n = change_cue(&g_ssub, &g_ssub_cur, idx, &ended);
    UNLOCK();
    post_cue(env, ended, n);
    return cur;
}

JNIEXPORT jint JNICALL FN(mp_1uninit_1sub)(JNIEnv *env, jclass cls, jint code) {
    LOCK(); subs_free(&g_ssub); g_ssub_cur = -1; UNLOCK();
    return 0;
}

/* ---- rendering */

/* Calls drawFrame() every FRAME_MS while playing and not paused; returns the frame
 * count when the session ends or a newer render thread takes over. */
JNIEXPORT jint JNICALL FN(nativeRenderThread)(JNIEnv *env, jclass cls) {
    jmethodID draw = (*env)->GetStaticMethodID(env, cls, "drawFrame", "()V");
    if (!draw) return (*env)->ExceptionClear(env), -1;
    LOCK(); int me = ++g_render, sess = g_play, frames = 0; UNLOCK();
    for (;;) {
        long long t0 = now_ms();
        LOCK(); int live = sess && g_play == sess && g_render == me, paused = g_paused; UNLOCK();
        if (!live) break;
        if (!paused) {
            (*env)->CallStaticVoidMethod(env, cls, draw);
            if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
            frames++;
        }
        long long left = t0 + FRAME_MS - now_ms();
        if (left > 0) sleep_ms(left);
    }
    return frames;
}

/* ---- UPnP: no media server on this network */

JNIEXPORT jobjectArray JNICALL FN(mp_1upnp_1cwd)(JNIEnv *env, jobject thiz, jstring name) {
    jclass str = (*env)->FindClass(env, "java/lang/String");
    return str ? (*env)->NewObjectArray(env, 0, str, NULL) : NULL;
}

JNIEXPORT jstring JNICALL FN(mp_1upnp_1url)(JNIEnv *env, jobject thiz, jstring name) { return newstr(env, ""); }
JNIEXPORT jstring JNICALL FN(mp_1upnp_1type)(JNIEnv *env, jobject thiz, jstring name) { return newstr(env, ""); }
