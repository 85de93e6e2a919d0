/*
 * Stand-in for native-lib, the game engine and renderer, which is not part of this project.
 * Each native method of Natives and hdNativeInterface only logs its name and its number arguments
 * through android.util.Log under the tag "native-lib"; it draws and plays nothing.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static void LogCall(JNIEnv *env, const char *format, ...)
{
	char message[256];
	va_list args;
	va_start(args, format);
	vsnprintf(message, sizeof(message), format, args);
	va_end(args);

	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	jstring tag = (*env)->NewStringUTF(env, "native-lib");
	jstring text = (*env)->NewStringUTF(env, message);
	(*env)->CallStaticIntMethod(env, log, info, tag, text);
	(*env)->DeleteLocalRef(env, text);
	(*env)->DeleteLocalRef(env, tag);
	(*env)->DeleteLocalRef(env, log);
}

JNIEXPORT void JNICALL Java_com_cytara_freecell_Natives_OnGameTouchEvent(JNIEnv *env, jclass cls,
		jint action, jint cursor, jfloat x, jfloat y, jobject mgr)
{
	LogCall(env, "OnGameTouchEvent %d %d %g %g", action, cursor, x, y);
}

JNIEXPORT void JNICALL Java_com_cytara_freecell_Natives_OnGameInitialize(JNIEnv *env, jclass cls,
		jobject context, jint screenWidth, jint screenHeight, jint bannerHeight, jint lowMemory, jobject mgr)
{
	LogCall(env, "OnGameInitialize %d %d %d %d", screenWidth, screenHeight, bannerHeight, lowMemory);
}

JNIEXPORT void JNICALL Java_com_cytara_freecell_Natives_OnReloadOpenglObjects(JNIEnv *env, jclass cls, jobject mgr)
{
	LogCall(env, "OnReloadOpenglObjects");
}

JNIEXPORT void JNICALL Java_com_cytara_freecell_Natives_OnGameUpdate(JNIEnv *env, jclass cls, jobject mgr)
{
	LogCall(env, "OnGameUpdate");
}

JNIEXPORT void JNICALL Java_com_cytara_freecell_Natives_OnGameResume(JNIEnv *env, jclass cls,
		jint screenWidth, jint screenHeight, jint bannerHeight, jobject mgr)
{
	LogCall(env, "OnGameResume %d %d %d", screenWidth, screenHeight, bannerHeight);
}

JNIEXPORT void JNICALL Java_com_cytara_freecell_Natives_OnGamePause(JNIEnv *env, jclass cls, jobject mgr)
{
	LogCall(env, "OnGamePause");
}

JNIEXPORT void JNICALL Java_com_cytara_freecell_Natives_OnGameBack(JNIEnv *env, jclass cls, jobject mgr)
{
	LogCall(env, "OnGameBack");
}

JNIEXPORT void JNICALL Java_com_eltavan_libraryInterface_hdNativeInterface_OnPlaySoundComplete(JNIEnv *env, jclass cls,
		jint playID)
{
	LogCall(env, "OnPlaySoundComplete %d", playID);
}
