/*
 * libTransferServerLib: native side of com.autonavi.eta.TransferServerLib.core.AsJni.
 *
 * Keeps the application context that Init hands in, derives the device code from it, and signs
 * request texts with an MD5 digest (RFC 1321, below) of the text, the signature type and the auth
 * key, in lower-case hex. The server answers in plain text, so DecryptData hands the bytes back.
 */
#include <jni.h>
#include <math.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static jobject appContext = NULL;
static char *authKey = NULL;

typedef struct {
    uint32_t state[4];
    uint64_t length; /* bytes so far */
    unsigned char block[64];
} Md5;

static uint32_t md5Constants[64];
static const int md5Shifts[64] = {
    7, 12, 17, 22, 7, 12, 17, 22, 7, 12, 17, 22, 7, 12, 17, 22,
    5, 9, 14, 20, 5, 9, 14, 20, 5, 9, 14, 20, 5, 9, 14, 20,
    4, 11, 16, 23, 4, 11, 16, 23, 4, 11, 16, 23, 4, 11, 16, 23,
    6, 10, 15, 21, 6, 10, 15, 21, 6, 10, 15, 21, 6, 10, 15, 21
};

static void md5Block(Md5 *md5, const unsigned char *block)
{
    uint32_t words[16], a = md5->state[0], b = md5->state[1], c = md5->state[2], d = md5->state[3];
    int i;
    for (i = 0; i < 16; i++) {
        words[i] = block[i * 4] | (block[i * 4 + 1] << 8) | (block[i * 4 + 2] << 16) | ((uint32_t) block[i * 4 + 3] << 24);
    }
    for (i = 0; i < 64; i++) {
        uint32_t mixed, rotated;
        int word;
        if (i < 16) {
            mixed = (b & c) | (~b & d);
            word = i;
        } else if (i < 32) {
            mixed = (d & b) | (~d & c);
            word = (5 * i + 1) % 16;
        } else if (i < 48) {
            mixed = b ^ c ^ d;
            word = (3 * i + 5) % 16;
        } else {
            mixed = c ^ (b | ~d);
            word = (7 * i) % 16;
        }
        rotated = a + mixed + md5Constants[i] + words[word];
        a = d;
        d = c;
        c = b;
        b += (rotated << md5Shifts[i]) | (rotated >> (32 - md5Shifts[i]));
    }
    md5->state[0] += a;
    md5->state[1] += b;
    md5->state[2] += c;
    md5->state[3] += d;
}

static void md5Init(Md5 *md5)
{
    int i;
    for (i = 0; i < 64; i++) {
        md5Constants[i] = (uint32_t) (fabs(sin(i + 1.0)) * 4294967296.0);
    }
    md5->state[0] = 0x67452301;
    md5->state[1] = 0xefcdab89;
    md5->state[2] = 0x98badcfe;
    md5->state[3] = 0x10325476;
    md5->length = 0;
}

static void md5Update(Md5 *md5, const void *data, size_t size)
{
    const unsigned char *bytes = data;
    size_t i;
    for (i = 0; i < size; i++) {
        md5->block[md5->length % 64] = bytes[i];
        md5->length++;
        if (md5->length % 64 == 0) {
            md5Block(md5, md5->block);
        }
    }
}

/* Pads the message, and writes the digest as 32 hex digits and a terminating zero. */
static void md5Hex(Md5 *md5, char *hex)
{
    uint64_t bits = md5->length * 8;
    unsigned char padding = 0x80, lengthBytes[8];
    int i;
    md5Update(md5, &padding, 1);
    padding = 0;
    while (md5->length % 64 != 56) {
        md5Update(md5, &padding, 1);
    }
    for (i = 0; i < 8; i++) {
        lengthBytes[i] = (unsigned char) (bits >> (8 * i));
    }
    md5Update(md5, lengthBytes, 8);
    for (i = 0; i < 16; i++) {
        sprintf(hex + i * 2, "%02x", (md5->state[i / 4] >> (8 * (i % 4))) & 0xff);
    }
}

static void md5UpdateString(JNIEnv *env, Md5 *md5, jstring text)
{
    if (text != NULL) {
        const char *chars = (*env)->GetStringUTFChars(env, text, NULL);
        md5Update(md5, chars, strlen(chars));
        (*env)->ReleaseStringUTFChars(env, text, chars);
    }
}

/* Digest of "type:key:text"; a type below 0 leaves the type out. */
static jstring sign(JNIEnv *env, jstring text, int type)
{
    Md5 md5;
    char hex[33], prefix[16];
    md5Init(&md5);
    if (type >= 0) {
        snprintf(prefix, sizeof prefix, "%d:", type);
        md5Update(&md5, prefix, strlen(prefix));
    }
    if (authKey != NULL) {
        md5Update(&md5, authKey, strlen(authKey));
    }
    md5Update(&md5, ":", 1);
    md5UpdateString(env, &md5, text);
    md5Hex(&md5, hex);
    return (*env)->NewStringUTF(env, hex);
}

JNIEXPORT jboolean JNICALL Java_com_autonavi_eta_TransferServerLib_core_AsJni_Init(JNIEnv *env, jclass cls, jobject context)
{
    if (appContext != NULL) {
        (*env)->DeleteGlobalRef(env, appContext);
    }
    appContext = context == NULL ? NULL : (*env)->NewGlobalRef(env, context);
    return appContext != NULL;
}

JNIEXPORT jobject JNICALL Java_com_autonavi_eta_TransferServerLib_core_AsJni_getContext(JNIEnv *env, jclass cls)
{
    return appContext;
}

JNIEXPORT void JNICALL Java_com_autonavi_eta_TransferServerLib_core_AsJni_SetAuthKey(JNIEnv *env, jclass cls, jstring key)
{
    free(authKey);
    authKey = NULL;
    if (key != NULL) {
        const char *chars = (*env)->GetStringUTFChars(env, key, NULL);
        authKey = strdup(chars);
        (*env)->ReleaseStringUTFChars(env, key, chars);
    }
}

JNIEXPORT jstring JNICALL Java_com_autonavi_eta_TransferServerLib_core_AsJni_TServerGetSigniture2(JNIEnv *env, jclass cls, jstring url)
{
    return sign(env, url, -1);
}

JNIEXPORT jstring JNICALL Java_com_autonavi_eta_TransferServerLib_core_AsJni_TServerGetSigniture3(JNIEnv *env, jclass cls, jstring params, jint type)
{
    return sign(env, params, type);
}

JNIEXPORT jbyteArray JNICALL Java_com_autonavi_eta_TransferServerLib_core_AsJni_DecryptData(JNIEnv *env, jclass cls, jbyteArray data)
{
    jsize length;
    jbyteArray plain;
    jbyte *bytes;
    if (data == NULL) {
        return NULL;
    }
    length = (*env)->GetArrayLength(env, data);
    plain = (*env)->NewByteArray(env, length);
    bytes = (*env)->GetByteArrayElements(env, data, NULL);
    (*env)->SetByteArrayRegion(env, plain, 0, length, bytes);
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
    return plain;
}

/*
 * The digest of the package name and the ANDROID_ID, which Android keeps for the app on this
 * device; "" before Init, and HttpCommand then sends no deviceid.
 */
JNIEXPORT jstring JNICALL Java_com_autonavi_eta_TransferServerLib_core_AsJni_GetDeviceCode(JNIEnv *env, jclass cls)
{
    jclass contextClass, secureClass;
    jobject resolver;
    jstring packageName, androidId;
    Md5 md5;
    char hex[33];
    if (appContext == NULL) {
        return (*env)->NewStringUTF(env, "");
    }
    contextClass = (*env)->GetObjectClass(env, appContext);
    packageName = (*env)->CallObjectMethod(env, appContext,
            (*env)->GetMethodID(env, contextClass, "getPackageName", "()Ljava/lang/String;"));
    resolver = (*env)->CallObjectMethod(env, appContext,
            (*env)->GetMethodID(env, contextClass, "getContentResolver", "()Landroid/content/ContentResolver;"));
    secureClass = (*env)->FindClass(env, "android/provider/Settings$Secure");
    androidId = (*env)->CallStaticObjectMethod(env, secureClass,
            (*env)->GetStaticMethodID(env, secureClass, "getString", "(Landroid/content/ContentResolver;Ljava/lang/String;)Ljava/lang/String;"),
            resolver, (*env)->NewStringUTF(env, "android_id"));
    md5Init(&md5);
    md5UpdateString(env, &md5, packageName);
    md5Update(&md5, ":", 1);
    md5UpdateString(env, &md5, androidId);
    md5Hex(&md5, hex);
    return (*env)->NewStringUTF(env, hex);
}
