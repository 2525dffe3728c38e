/*
 * Stand-in for the native cocos2d-x game (libcocos2dcpp). It is not the game: each native method of
 * com.valbedex.jni.JniObject only logs its name and arguments through android.util.Log under the
 * tag "cocos2dcpp", so a run or a test can read what the native game received.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

#define SLOTS 4
#define SLOT_SIZE 4096

static char slots[SLOTS][SLOT_SIZE];
static int nextSlot = 0;

/* Copies a Java string into one of a few buffers, so one call can format several of them. */
static const char *str(JNIEnv *env, jstring text)
{
	if (text == NULL)
		return "null";
	char *out = slots[nextSlot++ % SLOTS];
	const char *utf = (*env)->GetStringUTFChars(env, text, NULL);
	snprintf(out, SLOT_SIZE, "%s", utf);
	(*env)->ReleaseStringUTFChars(env, text, utf);
	return out;
}

static void logCall(JNIEnv *env, const char *format, ...)
{
	char message[SLOTS * SLOT_SIZE + 256];
	va_list args;
	va_start(args, format);
	vsnprintf(message, sizeof message, format, args);
	va_end(args);

	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "cocos2dcpp"), (*env)->NewStringUTF(env, message));
}

#define NATIVE(name, ...) JNIEXPORT void JNICALL Java_com_valbedex_jni_JniObject_##name(JNIEnv *env, jclass cls, ##__VA_ARGS__)
#define BOOL(value) ((value) ? "true" : "false")
#define RESULT(name) NATIVE(name, jint result, jstring param) { logCall(env, #name "(%d, %s)", result, str(env, param)); }

NATIVE(closeGameProcess, jboolean isOpen) { logCall(env, "closeGameProcess(%s)", BOOL(isOpen)); }
NATIVE(gameCloseCallback) { logCall(env, "gameCloseCallback()"); }
NATIVE(setNotice, jstring notice) { logCall(env, "setNotice(%s)", str(env, notice)); }

NATIVE(setGameVersion, jstring versionCode, jstring versionName, jboolean isDebug, jboolean isTest)
{
	logCall(env, "setGameVersion(%s, %s, %s, %s)", str(env, versionCode), str(env, versionName), BOOL(isDebug), BOOL(isTest));
}

NATIVE(setPhoneInfo, jstring eMail, jstring nation, jstring lang)
{
	logCall(env, "setPhoneInfo(%s, %s, %s)", str(env, eMail), str(env, nation), str(env, lang));
}

NATIVE(donePay, jint pIdx, jint result, jstring title, jstring token, jstring orderId, jstring price)
{
	logCall(env, "donePay(%d, %d, %s, %s, %s, %s)", pIdx, result, str(env, title), str(env, token), str(env, orderId), str(env, price));
}

NATIVE(ssoAuthLogin, jlong userNo, jlong timeStamp, jstring ukey, jint code, jboolean isAgree)
{
	logCall(env, "ssoAuthLogin(%lld, %lld, %s, %d, %s)", (long long) userNo, (long long) timeStamp, str(env, ukey), code, BOOL(isAgree));
}

RESULT(golfFriendChckRslt)
RESULT(golfFriendLogin)
RESULT(golfFriendLogout)
RESULT(golfFriendMyProfile)
RESULT(golfFriendFriendProfile)
RESULT(golfFriendFriendListAll)
RESULT(golfFriendFriendListApp)
RESULT(golfFriendFriendListNoApp)
RESULT(golfFriendRsltMssg)

NATIVE(loadedFullAd) { logCall(env, "loadedFullAd()"); }

NATIVE(rsltServerState, jint state, jstring title, jstring mssg)
{
	logCall(env, "rsltServerState(%d, %s, %s)", state, str(env, title), str(env, mssg));
}

NATIVE(openVideoAD, jboolean isOpen) { logCall(env, "openVideoAD(%s)", BOOL(isOpen)); }
NATIVE(doneVideoAD) { logCall(env, "doneVideoAD()"); }
