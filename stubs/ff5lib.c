/*
 * Stand-in for the native game engine ff5lib (the engine is not rebuilt). It holds the natives
 * that the Java code calls, and each prints one line naming the call and its arguments.
 */
#include <jni.h>
#include <stdio.h>

#define MAIN(name) Java_com_valvirio_android_1googleplay_FFV_1GP_MainActivity_##name
#define PAD(name) Java_net_lorvivik_util_PadInput_##name

static void say(const char *line) {
    printf("ff5lib %s\n", line);
    fflush(stdout);
}

JNIEXPORT jint JNICALL MAIN(init)(JNIEnv *env, jobject self) { say("init"); return 0; }
JNIEXPORT void JNICALL MAIN(render)(JNIEnv *env, jobject self) { say("render"); }
JNIEXPORT void JNICALL MAIN(pause)(JNIEnv *env, jobject self) { say("pause"); }
JNIEXPORT void JNICALL MAIN(resume)(JNIEnv *env, jobject self) { say("resume"); }
JNIEXPORT void JNICALL MAIN(quit)(JNIEnv *env, jobject self) { say("quit"); }
JNIEXPORT void JNICALL MAIN(glrelease)(JNIEnv *env, jobject self) { say("glrelease"); }

JNIEXPORT void JNICALL MAIN(sizeChange)(JNIEnv *env, jobject self, jint width, jint height) {
    printf("ff5lib sizeChange %d %d\n", (int) width, (int) height);
    fflush(stdout);
}

JNIEXPORT void JNICALL MAIN(touch)(JNIEnv *env, jobject self, jint type, jint index, jfloat x, jfloat y) {
    printf("ff5lib touch %d %d %.1f %.1f\n", (int) type, (int) index, (double) x, (double) y);
    fflush(stdout);
}

JNIEXPORT void JNICALL PAD(Initialize)(JNIEnv *env, jclass cls) { say("Initialize"); }
JNIEXPORT void JNICALL PAD(Clear)(JNIEnv *env, jclass cls) { say("Clear"); }

JNIEXPORT void JNICALL PAD(OnPressKey)(JNIEnv *env, jclass cls, jint code) {
    printf("ff5lib OnPressKey %d\n", (int) code);
    fflush(stdout);
}

JNIEXPORT void JNICALL PAD(OnReleaseKey)(JNIEnv *env, jclass cls, jint code) {
    printf("ff5lib OnReleaseKey %d\n", (int) code);
    fflush(stdout);
}
