/*
 * Stand-in for libazahar_cia_bridge.so, the Azahar emulator's own native CIA installer that
 * AzaharCiaNative loads (the real one is built for the device). This one is built for the machine
 * the app runs on: the build compiles it with gcc and the JDK's JNI headers into target/native.
 * It works on plain files: it installs a CIA file (checks its header, reads its TMD and copies
 * each content into the user directory's SD card tree as
 * sdmc/Nintendo 3DS/<id0>/<id1>/title/<high>/<low>/content/<id>.app, reporting progress), lists
 * the installed titles, reads a title id from a content's NCCH header, uninstalls a title and
 * reports its last error. It decrypts nothing, so an encrypted content is refused (status 5).
 * The user directory comes from AzaharCiaCallbacks.getUserDirectory(); the backend path must name
 * the installed "Azahar CIA 管理组件".
 */
#define _XOPEN_SOURCE 700
#include <jni.h>
#include <dirent.h>
#include <errno.h>
#include <ftw.h>
#include <stdarg.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>

#define SD_TITLES "/sdmc/Nintendo 3DS/00000000000000000000000000000000/00000000000000000000000000000000/title"
#define MEDIA_SDMC 1

static char last_error[1024];
static jclass callbacks;

static void set_error(const char *format, ...) {
    va_list args;
    va_start(args, format);
    vsnprintf(last_error, sizeof last_error, format, args);
    va_end(args);
}

static uint64_t be(const unsigned char *p, int bytes) {
    uint64_t value = 0;
    for (int i = 0; i < bytes; i++) value = value << 8 | p[i];
    return value;
}

static uint64_t le(const unsigned char *p, int bytes) {
    uint64_t value = 0;
    for (int i = bytes - 1; i >= 0; i--) value = value << 8 | p[i];
    return value;
}

static uint64_t align64(uint64_t value) { return (value + 63) & ~(uint64_t) 63; }

/* The user directory, asked of AzaharCiaCallbacks each time; 0 when there is none. */
static int user_directory(JNIEnv *env, char *out, size_t size) {
    if (!callbacks) return set_error("Azahar CIA 后端尚未初始化"), 0;
    jmethodID get = (*env)->GetStaticMethodID(env, callbacks, "getUserDirectory", "()Ljava/lang/String;");
    jstring path = get ? (*env)->CallStaticObjectMethod(env, callbacks, get) : NULL;
    if ((*env)->ExceptionCheck(env) || !path) return set_error("无法读取用户目录"), 0;
    const char *chars = (*env)->GetStringUTFChars(env, path, NULL);
    snprintf(out, size, "%s", chars);
    (*env)->ReleaseStringUTFChars(env, path, chars);
    if (!out[0]) return set_error("用户目录未设置"), 0;
    return 1;
}

static int make_dirs(const char *path) {
    char buffer[4096];
    snprintf(buffer, sizeof buffer, "%s", path);
    for (char *p = buffer + 1; *p; p++) {
        if (*p != '/') continue;
        *p = 0;
        if (mkdir(buffer, 0700) && errno != EEXIST) return 0;
        *p = '/';
    }
    return !mkdir(buffer, 0700) || errno == EEXIST;
}

JNIEXPORT jboolean JNICALL
Java_cn_evlador_zibtype_AzaharCiaNative_nativeInitialize(JNIEnv *env, jobject self, jclass callbackClass, jstring backendPath) {
    last_error[0] = 0;
    if (callbacks) (*env)->DeleteGlobalRef(env, callbacks);
    callbacks = NULL;
    if (!backendPath) return set_error("未找到 Azahar CIA 管理组件"), JNI_FALSE;
    const char *backend = (*env)->GetStringUTFChars(env, backendPath, NULL);
    struct stat info;
    int present = !stat(backend, &info);
    if (!present) set_error("无法加载 Azahar CIA 管理组件：%s", backend);
    (*env)->ReleaseStringUTFChars(env, backendPath, backend);
    if (!present) return JNI_FALSE;
    callbacks = (*env)->NewGlobalRef(env, callbackClass);
    char titles[4096];
    if (!user_directory(env, titles, sizeof titles - sizeof SD_TITLES)) return JNI_FALSE;
    strcat(titles, SD_TITLES);
    if (!make_dirs(titles)) return set_error("无法创建 %s", titles), JNI_FALSE;
    return JNI_TRUE;
}

/* Copies one content out of the CIA, reporting progress over all contents; 0 on success. */
static int copy_content(JNIEnv *env, FILE *cia, const char *target, uint64_t size,
                        uint64_t *written, uint64_t total, jobject progress, jmethodID onProgress) {
    FILE *out = fopen(target, "wb");
    if (!out) return set_error("无法写入 %s", target), -1;
    static unsigned char buffer[1 << 20];
    while (size > 0) {
        size_t chunk = size < sizeof buffer ? (size_t) size : sizeof buffer;
        if (fread(buffer, 1, chunk, cia) != chunk) { fclose(out); return set_error("读取 CIA 失败"), 4; }
        if (fwrite(buffer, 1, chunk, out) != chunk) { fclose(out); return set_error("写入 %s 失败", target), -1; }
        size -= chunk;
        *written += chunk;
        (*env)->CallVoidMethod(env, progress, onProgress, (jlong) *written, (jlong) total);
        if ((*env)->ExceptionCheck(env)) { fclose(out); return set_error("安装已中止"), 3; }
    }
    return fclose(out) ? (set_error("写入 %s 失败", target), -1) : 0;
}

/*
 * Status: 0 installed, 1 cannot open, 2 not found, 3 aborted, 4 invalid CIA, 5 encrypted, -1 any
 * other failure (not a CIA at all, a write error), with the reason in the last error.
 */
static jint install(JNIEnv *env, const char *source, jobject progress) {
    // A leading '!' marks a plain file path (the app's own copy); document URIs are not opened here.
    if (source[0] != '!') return set_error("无法打开 %s", source), 1;
    source++;
    FILE *cia = fopen(source, "rb");
    if (!cia) return set_error("无法打开 %s", source), errno == ENOENT ? 2 : 1;
    unsigned char header[0x20];
    struct stat info;
    fstat(fileno(cia), &info);
    if (fread(header, 1, sizeof header, cia) != sizeof header || le(header, 4) != 0x2020 || le(header + 4, 4) != 0) {
        fclose(cia);
        return set_error("不是 CIA 安装包（文件头无效）"), -1;
    }
    uint64_t tmdOffset = align64(0x2020) + align64(le(header + 0x08, 4)) + align64(le(header + 0x0C, 4));
    uint64_t tmdSize = le(header + 0x10, 4), contentSize = le(header + 0x18, 8);
    uint64_t contentOffset = tmdOffset + align64(tmdSize);
    unsigned char *tmd = tmdSize >= 4 && tmdSize <= 0x100000 ? malloc(tmdSize) : NULL;
    if (!tmd || contentOffset + contentSize > (uint64_t) info.st_size || fseeko(cia, tmdOffset, SEEK_SET)
        || fread(tmd, 1, tmdSize, cia) != tmdSize) {
        free(tmd);
        fclose(cia);
        return set_error("CIA 安装包不完整"), 4;
    }
    // The TMD's signature (by type) comes first, padded to 0x40; then its 0xC4-byte header, 64
    // content info records and the content chunk records.
    uint64_t signature = be(tmd, 4) - 0x10000;
    uint64_t skip = signature % 3 == 0 ? 0x240 : signature % 3 == 1 ? 0x140 : 0x80;
    uint64_t count = tmdSize >= skip + 0xC4 ? be(tmd + skip + 0x9E, 2) : 0;
    unsigned char *chunks = tmd + skip + 0xC4 + 0x900;
    uint64_t total = 0;
    int encrypted = 0;
    for (uint64_t i = 0; i < count && skip + 0xC4 + 0x900 + (i + 1) * 0x30 <= tmdSize; i++) {
        total += be(chunks + i * 0x30 + 8, 8);
        encrypted |= be(chunks + i * 0x30 + 6, 2) & 1;
    }
    if (signature > 5 || count == 0 || skip + 0xC4 + 0x900 + count * 0x30 > tmdSize || total > contentSize) {
        free(tmd);
        fclose(cia);
        return set_error("CIA 安装包的 TMD 无效"), 4;
    }
    if (encrypted) {
        free(tmd);
        fclose(cia);
        return set_error("CIA 内容已加密"), 5;
    }
    uint64_t titleId = be(tmd + skip + 0x4C, 8);
    char directory[4096];
    int status = user_directory(env, directory, sizeof directory - 200) ? 0 : -1;
    if (status == 0) {
        size_t length = strlen(directory);
        snprintf(directory + length, sizeof directory - length, SD_TITLES "/%08x/%08x/content",
                 (unsigned) (titleId >> 32), (unsigned) titleId);
        if (!make_dirs(directory)) status = -1, set_error("无法创建 %s", directory);
    }
    jclass progressClass = (*env)->GetObjectClass(env, progress);
    jmethodID onProgress = (*env)->GetMethodID(env, progressClass, "onProgress", "(JJ)V");
    uint64_t written = 0;
    fseeko(cia, contentOffset, SEEK_SET);
    for (uint64_t i = 0; i < count && status == 0; i++) {
        char target[4352];
        snprintf(target, sizeof target, "%s/%08x.app", directory, (unsigned) be(chunks + i * 0x30, 4));
        status = copy_content(env, cia, target, be(chunks + i * 0x30 + 8, 8), &written, total, progress, onProgress);
    }
    free(tmd);
    fclose(cia);
    return status;
}

JNIEXPORT jint JNICALL
Java_cn_evlador_zibtype_AzaharCiaNative_nativeInstall(JNIEnv *env, jobject self, jstring source, jobject progress) {
    const char *path = (*env)->GetStringUTFChars(env, source, NULL);
    jint status = install(env, path, progress);
    (*env)->ReleaseStringUTFChars(env, source, path);
    return status;
}

/* One "<virtual path>|<media type>" line per installed title: its first content, by name. */
JNIEXPORT jobjectArray JNICALL
Java_cn_evlador_zibtype_AzaharCiaNative_nativeListInstalled(JNIEnv *env, jobject self) {
    char root[4096];
    char (*lines)[512] = NULL;
    size_t count = 0;
    if (user_directory(env, root, sizeof root - sizeof SD_TITLES)) {
        strcat(root, SD_TITLES);
        DIR *highs = opendir(root);
        struct dirent *high, *low, *file;
        while (highs && (high = readdir(highs))) {
            char highPath[4352];
            snprintf(highPath, sizeof highPath, "%s/%s", root, high->d_name);
            DIR *lows = high->d_name[0] == '.' ? NULL : opendir(highPath);
            while (lows && (low = readdir(lows))) {
                char contentPath[4608], first[256] = "";
                snprintf(contentPath, sizeof contentPath, "%s/%s/content", highPath, low->d_name);
                DIR *files = low->d_name[0] == '.' ? NULL : opendir(contentPath);
                while (files && (file = readdir(files))) {
                    size_t length = strlen(file->d_name);
                    if (length > 4 && !strcmp(file->d_name + length - 4, ".app") && (!first[0] || strcmp(file->d_name, first) < 0))
                        snprintf(first, sizeof first, "%s", file->d_name);
                }
                if (files) closedir(files);
                if (!first[0]) continue;
                lines = realloc(lines, (count + 1) * sizeof *lines);
                snprintf(lines[count++], sizeof *lines, SD_TITLES "/%s/%s/content/%s|%d",
                         high->d_name, low->d_name, first, MEDIA_SDMC);
            }
            if (lows) closedir(lows);
        }
        if (highs) closedir(highs);
    }
    jobjectArray result = (*env)->NewObjectArray(env, (jsize) count, (*env)->FindClass(env, "java/lang/String"), NULL);
    for (size_t i = 0; i < count; i++) {
        jstring line = (*env)->NewStringUTF(env, lines[i]);
        (*env)->SetObjectArrayElement(env, result, (jsize) i, line);
        (*env)->DeleteLocalRef(env, line);
    }
    free(lines);
    return result;
}

/* The program id in the NCCH header of the content at this virtual path; 0 when unreadable. */
JNIEXPORT jlong JNICALL
Java_cn_evlador_zibtype_AzaharCiaNative_nativeGetTitleId(JNIEnv *env, jobject self, jstring virtualPath) {
    char path[4096];
    if (!user_directory(env, path, sizeof path)) return 0;
    const char *virtual = (*env)->GetStringUTFChars(env, virtualPath, NULL);
    size_t length = strlen(path);
    snprintf(path + length, sizeof path - length, "%s%s", virtual[0] == '/' ? "" : "/", virtual);
    (*env)->ReleaseStringUTFChars(env, virtualPath, virtual);
    unsigned char ncch[0x200];
    FILE *file = fopen(path, "rb");
    int read = file && fread(ncch, 1, sizeof ncch, file) == sizeof ncch && !memcmp(ncch + 0x100, "NCCH", 4);
    if (file) fclose(file);
    if (!read) return set_error("无法读取 %s 的 NCCH 头", path), 0;
    return (jlong) le(ncch + 0x118, 8);
}

static int remove_entry(const char *path, const struct stat *info, int flag, struct FTW *walk) {
    return remove(path);
}

JNIEXPORT jboolean JNICALL
Java_cn_evlador_zibtype_AzaharCiaNative_nativeUninstall(JNIEnv *env, jobject self, jlong titleId, jint mediaType) {
    char path[4096];
    if (mediaType != MEDIA_SDMC) return set_error("不支持的存储位置 %d", (int) mediaType), JNI_FALSE;
    if (!user_directory(env, path, sizeof path - 200)) return JNI_FALSE;
    size_t length = strlen(path);
    snprintf(path + length, sizeof path - length, SD_TITLES "/%08x/%08x",
             (unsigned) ((uint64_t) titleId >> 32), (unsigned) titleId);
    struct stat info;
    if (stat(path, &info)) return set_error("%016llX 未安装", (unsigned long long) titleId), JNI_FALSE;
    if (nftw(path, remove_entry, 16, FTW_DEPTH | FTW_PHYS)) return set_error("无法删除 %s", path), JNI_FALSE;
    return JNI_TRUE;
}

JNIEXPORT jstring JNICALL
Java_cn_evlador_zibtype_AzaharCiaNative_nativeLastError(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, last_error);
}
