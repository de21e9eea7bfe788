/*
 * Stand-in for the native screen engine libsmhpLib.so, which can't be had. It provides every
 * native method that the Java side declares and does only what lets the Java run: it keeps
 * variables (local, common, and (row, col) arrays) and reads them back, records the functions
 * registered through OSFunction.addFunction and runs one when an action names it, and counts
 * other actions as requests. It runs no screen XML and draws nothing: drawing, touch, network
 * and view notifications do nothing and answer false/0.
 *
 * PickerViewEx gets its answers from variables set as the screen XML would give them: the array
 * picker_cell holds the cell texts (row = component, col = row; its rows are the components, a
 * row's cells are that component's rows), picker_width and picker_row_height the size of each
 * wheel and row in pixels, picker_loop "1" for cyclic wheels; didSelectRow keeps
 * "component,row" in the local variable picker_selected.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <time.h>

#define SCOPE_LOCAL 0
#define SCOPE_COMMON 1

/* One variable, or one cell (row, col) of an array variable (is_array set). */
typedef struct var_entry {
    int scope;
    int is_array;
    int row;
    int col;
    char *name;
    jbyte *data;
    jsize len;
    struct var_entry *next;
} var_entry;

/* One registered function: screen name -> static String method(String, String[]) of a class. */
typedef struct func_entry {
    char *name;
    char *method;
    char *class_name;
    struct func_entry *next;
} func_entry;

static pthread_mutex_t g_lock = PTHREAD_MUTEX_INITIALIZER;
static var_entry *g_vars = NULL;
static func_entry *g_funcs = NULL;
static int g_request_count = 0;
static int g_init_done = 0;
static long g_action_controls[64];
static int g_action_control_depth = 0;

static char *dup_jstring(JNIEnv *env, jstring s)
{
    if (s == NULL) {
        return NULL;
    }
    const char *utf = (*env)->GetStringUTFChars(env, s, NULL);
    char *copy = strdup(utf);
    (*env)->ReleaseStringUTFChars(env, s, utf);
    return copy;
}

static var_entry *find_var(const char *name, int scope, int is_array, int row, int col)
{
    for (var_entry *v = g_vars; v != NULL; v = v->next) {
        if (v->scope == scope && v->is_array == is_array && strcmp(v->name, name) == 0
            && (!is_array || (v->row == row && v->col == col))) {
            return v;
        }
    }
    return NULL;
}

static void put_var(const char *name, int scope, int is_array, int row, int col, const jbyte *data, jsize len)
{
    var_entry *v = find_var(name, scope, is_array, row, col);
    if (v == NULL) {
        v = calloc(1, sizeof(var_entry));
        v->name = strdup(name);
        v->scope = scope;
        v->is_array = is_array;
        v->row = row;
        v->col = col;
        v->next = g_vars;
        g_vars = v;
    }
    free(v->data);
    v->data = malloc(len > 0 ? len : 1);
    memcpy(v->data, data, len);
    v->len = len;
}

static jboolean set_bytes(JNIEnv *env, jstring name, int scope, jbyteArray value)
{
    if (name == NULL) {
        return JNI_FALSE;
    }
    char *n = dup_jstring(env, name);
    jsize len = value == NULL ? 0 : (*env)->GetArrayLength(env, value);
    jbyte *data = value == NULL ? NULL : (*env)->GetByteArrayElements(env, value, NULL);
    pthread_mutex_lock(&g_lock);
    put_var(n, scope, 0, 0, 0, data, len);
    pthread_mutex_unlock(&g_lock);
    if (data != NULL) {
        (*env)->ReleaseByteArrayElements(env, value, data, JNI_ABORT);
    }
    free(n);
    return JNI_TRUE;
}

static jboolean set_string(JNIEnv *env, jstring name, int scope, int is_array, int row, int col, jstring value)
{
    if (name == NULL) {
        return JNI_FALSE;
    }
    char *n = dup_jstring(env, name);
    char *s = value == NULL ? strdup("") : dup_jstring(env, value);
    pthread_mutex_lock(&g_lock);
    put_var(n, scope, is_array, row, col, (const jbyte *) s, (jsize) strlen(s));
    pthread_mutex_unlock(&g_lock);
    free(n);
    free(s);
    return JNI_TRUE;
}

/* Local first, then common; NULL when neither holds the variable. */
static jbyteArray get_bytes(JNIEnv *env, jstring name, int is_array, int row, int col, int local_only, int common_only)
{
    if (name == NULL) {
        return NULL;
    }
    char *n = dup_jstring(env, name);
    jbyteArray result = NULL;
    pthread_mutex_lock(&g_lock);
    var_entry *v = common_only ? NULL : find_var(n, SCOPE_LOCAL, is_array, row, col);
    if (v == NULL && !local_only) {
        v = find_var(n, SCOPE_COMMON, is_array, row, col);
    }
    if (v != NULL) {
        result = (*env)->NewByteArray(env, v->len);
        (*env)->SetByteArrayRegion(env, result, 0, v->len, v->data);
    }
    pthread_mutex_unlock(&g_lock);
    free(n);
    return result;
}

static jstring bytes_to_string(JNIEnv *env, jbyteArray bytes)
{
    if (bytes == NULL) {
        return NULL;
    }
    jsize len = (*env)->GetArrayLength(env, bytes);
    char *s = malloc(len + 1);
    (*env)->GetByteArrayRegion(env, bytes, 0, len, (jbyte *) s);
    s[len] = '\0';
    jstring result = (*env)->NewStringUTF(env, s);
    free(s);
    (*env)->DeleteLocalRef(env, bytes);
    return result;
}

static void clear_array(JNIEnv *env, jstring name, int scope)
{
    char *n = dup_jstring(env, name);
    if (n == NULL) {
        return;
    }
    pthread_mutex_lock(&g_lock);
    var_entry **link = &g_vars;
    while (*link != NULL) {
        var_entry *v = *link;
        if (v->is_array && v->scope == scope && strcmp(v->name, n) == 0) {
            *link = v->next;
            free(v->name);
            free(v->data);
            free(v);
        } else {
            link = &v->next;
        }
    }
    pthread_mutex_unlock(&g_lock);
    free(n);
}

/*
 * "name,arg1,arg2..." runs the registered function `name` with the arguments and returns its
 * result; any other action is counted as a request and its number comes back as text.
 */
static jstring run_action(JNIEnv *env, const char *control, const char *action)
{
    if (action == NULL) {
        return NULL;
    }
    const char *comma = strchr(action, ',');
    size_t name_len = comma == NULL ? strlen(action) : (size_t) (comma - action);
    char *method = NULL;
    char *class_name = NULL;

    pthread_mutex_lock(&g_lock);
    for (func_entry *f = g_funcs; f != NULL; f = f->next) {
        if (strlen(f->name) == name_len && strncmp(f->name, action, name_len) == 0) {
            method = strdup(f->method);
            class_name = strdup(f->class_name);
            break;
        }
    }
    int request = 0;
    if (method == NULL) {
        request = ++g_request_count;
    }
    pthread_mutex_unlock(&g_lock);

    if (method == NULL) {
        char text[16];
        snprintf(text, sizeof(text), "%d", request);
        return (*env)->NewStringUTF(env, text);
    }

    for (char *p = class_name; *p != '\0'; p++) {
        if (*p == '.') {
            *p = '/';
        }
    }
    jstring result = NULL;
    jclass target = (*env)->FindClass(env, class_name);
    jmethodID mid = target == NULL ? NULL : (*env)->GetStaticMethodID(env, target, method,
        "(Ljava/lang/String;[Ljava/lang/String;)Ljava/lang/String;");
    if (mid != NULL) {
        int count = 0;
        for (const char *p = comma; p != NULL; p = strchr(p + 1, ',')) {
            count++;
        }
        jclass string_class = (*env)->FindClass(env, "java/lang/String");
        jobjectArray params = (*env)->NewObjectArray(env, count, string_class, NULL);
        const char *start = comma == NULL ? NULL : comma + 1;
        for (int i = 0; i < count; i++) {
            const char *end = strchr(start, ',');
            size_t len = end == NULL ? strlen(start) : (size_t) (end - start);
            char *param = strndup(start, len);
            jstring jparam = (*env)->NewStringUTF(env, param);
            (*env)->SetObjectArrayElement(env, params, i, jparam);
            (*env)->DeleteLocalRef(env, jparam);
            free(param);
            start = end == NULL ? NULL : end + 1;
        }
        jstring jcontrol = (*env)->NewStringUTF(env, control == NULL ? "" : control);
        result = (jstring) (*env)->CallStaticObjectMethod(env, target, mid, jcontrol, params);
    }
    free(method);
    free(class_name);
    return result;
}

static jstring run_action_jstring(JNIEnv *env, jstring control, jstring action)
{
    char *c = dup_jstring(env, control);
    char *a = dup_jstring(env, action);
    jstring result = run_action(env, c, a);
    free(c);
    free(a);
    return result;
}

/* ---- ScreenManager: life cycle ---- */

JNIEXPORT jboolean JNICALL Java_kr_co_belratix_smhplib_jni_sm_ScreenManager_syncJava(JNIEnv *env, jclass cls, jstring className)
{
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_kr_co_belratix_smhplib_jni_sm_ScreenManager_nativeInit(JNIEnv *env, jobject self, jobject window, jint layoutId, jlong pointer)
{
    g_init_done = 1;
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_kr_co_belratix_smhplib_jni_sm_ScreenManager_nativeNonGUIInitCheck(JNIEnv *env, jobject self)
{
    return g_init_done ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_kr_co_belratix_smhplib_jni_sm_ScreenManager_onConfigurationChanged(JNIEnv *env, jobject self, jint orientation)
{
    return JNI_TRUE;
}

/* The engine would run the first screen; the stand-in only fills the function registry. */
JNIEXPORT void JNICALL Java_kr_co_belratix_smhplib_jni_sm_ScreenManager_startNativeScreenManager(JNIEnv *env, jobject self)
{
    jclass os_function = (*env)->FindClass(env, "kr/co/belratix/smhplib/jni/os/OSFunction");
    jmethodID add_func = (*env)->GetStaticMethodID(env, os_function, "addFunc", "()V");
    (*env)->CallStaticVoidMethod(env, os_function, add_func);
}

JNIEXPORT jint JNICALL Java_kr_co_belratix_smhplib_jni_sm_ScreenManager_getRequestCount(JNIEnv *env, jobject self)
{
    pthread_mutex_lock(&g_lock);
    int count = g_request_count;
    pthread_mutex_unlock(&g_lock);
    return count;
}

JNIEXPORT void JNICALL Java_kr_co_belratix_smhplib_jni_sm_ScreenManager_setFirstXmlFileName(JNIEnv *env, jobject self, jstring name) {}
JNIEXPORT void JNICALL Java_kr_co_belratix_smhplib_jni_sm_ScreenManager_setBeforeXmlFileName(JNIEnv *env, jobject self, jstring name) {}
JNIEXPORT void JNICALL Java_kr_co_belratix_smhplib_jni_sm_ScreenManager_setMasterFilePath(JNIEnv *env, jobject self, jstring path) {}
JNIEXPORT void JNICALL Java_kr_co_belratix_smhplib_jni_sm_ScreenManager_SethandleOpenURL(JNIEnv *env, jobject self, jstring url) {}
JNIEXPORT void JNICALL Java_kr_co_belratix_smhplib_jni_sm_ScreenManager_exit(JNIEnv *env, jobject self, jint pid) {}
JNIEXPORT void JNICALL Java_kr_co_belratix_smhplib_jni_sm_ScreenManager_exitDelete(JNIEnv *env, jobject self, jint pid) {}
JNIEXPORT void JNICALL Java_kr_co_belratix_smhplib_jni_sm_ScreenManager_disconnectNetwork(JNIEnv *env, jobject self) {}
JNIEXPORT void JNICALL Java_kr_co_belratix_smhplib_jni_sm_ScreenManager_startCheckDevelopServer(JNIEnv *env, jclass cls, jboolean open) {}

JNIEXPORT void JNICALL Java_kr_co_belratix_smhplib_jni_sm_ScreenManager_logJNI(JNIEnv *env, jclass cls, jstring log)
{
    char *s = dup_jstring(env, log);
    fprintf(stderr, "smhpLib: %s\n", s == NULL ? "" : s);
    free(s);
}

JNIEXPORT jstring JNICALL Java_kr_co_belratix_smhplib_jni_sm_ScreenManager_getRandomKey(JNIEnv *env, jclass cls)
{
    static int seeded = 0;
    char key[33];
    if (!seeded) {
        srand((unsigned) time(NULL));
        seeded = 1;
    }
    for (int i = 0; i < 32; i++) {
        key[i] = "0123456789ABCDEF"[rand() % 16];
    }
    key[32] = '\0';
    return (*env)->NewStringUTF(env, key);
}

/* Hex text ("1F", "0x1F") as a number; def when empty or not hex. */
JNIEXPORT jint JNICALL Java_kr_co_belratix_smhplib_jni_sm_ScreenManager_getHexChar(JNIEnv *env, jclass cls, jstring text, jint def)
{
    char *s = dup_jstring(env, text);
    jint result = def;
    if (s != NULL && s[0] != '\0') {
        char *end = NULL;
        long value = strtol(s, &end, 16);
        if (end != NULL && *end == '\0') {
            result = (jint) value;
        }
    }
    free(s);
    return result;
}

JNIEXPORT jobject JNICALL Java_kr_co_belratix_smhplib_jni_sm_ScreenManager_getControlCanvas(JNIEnv *env, jclass cls, jstring name)
{
    return NULL;
}

/* ---- ScreenManager: price text of the chart ---- */

JNIEXPORT jdouble JNICALL Java_kr_co_belratix_smhplib_jni_sm_ScreenManager_getWinwayChartServerValue(JNIEnv *env, jclass cls, jstring price, jstring radix, jint digits)
{
    char *s = dup_jstring(env, price);
    double value = s == NULL ? 0.0 : atof(s);
    free(s);
    return value;
}

JNIEXPORT jdouble JNICALL Java_kr_co_belratix_smhplib_jni_sm_ScreenManager_getWinwayChartValue(JNIEnv *env, jclass cls, jdouble value, jstring radix, jint digits)
{
    return value;
}

/* The value with as many decimals as the option gives (none when it is no number). */
JNIEXPORT jstring JNICALL Java_kr_co_belratix_smhplib_jni_sm_ScreenManager_getWinwayChartViewValue(JNIEnv *env, jclass cls, jdouble value, jstring option, jint digits)
{
    char *s = dup_jstring(env, option);
    int decimals = s == NULL ? 0 : atoi(s);
    char text[64];
    free(s);
    snprintf(text, sizeof(text), "%.*f", decimals < 0 ? 0 : decimals, value);
    return (*env)->NewStringUTF(env, text);
}

/* ---- ScreenManager: actions ---- */

JNIEXPORT jstring JNICALL Java_kr_co_belratix_smhplib_jni_sm_ScreenManager_callAction(JNIEnv *env, jclass cls, jstring action)
{
    return run_action_jstring(env, NULL, action);
}

JNIEXPORT jstring JNICALL Java_kr_co_belratix_smhplib_jni_sm_ScreenManager_callControlAction(JNIEnv *env, jclass cls, jstring control, jstring action)
{
    return run_action_jstring(env, control, action);
}

JNIEXPORT void JNICALL Java_kr_co_belratix_smhplib_jni_sm_ScreenManager_callActionTimer(JNIEnv *env, jclass cls, jstring action)
{
    jstring result = run_action_jstring(env, NULL, action);
    if (result != NULL) {
        (*env)->DeleteLocalRef(env, result);
    }
}

/* True when a function of that name is registered. */
JNIEXPORT jboolean JNICALL Java_kr_co_belratix_smhplib_jni_sm_ScreenManager_isActionName(JNIEnv *env, jclass cls, jstring action)
{
    char *name = dup_jstring(env, action);
    jboolean found = JNI_FALSE;
    if (name == NULL) {
        return JNI_FALSE;
    }
    pthread_mutex_lock(&g_lock);
    for (func_entry *f = g_funcs; f != NULL; f = f->next) {
        if (strcmp(f->name, name) == 0) {
            found = JNI_TRUE;
        }
    }
    pthread_mutex_unlock(&g_lock);
    free(name);
    return found;
}

JNIEXPORT jint JNICALL Java_kr_co_belratix_smhplib_jni_os_OSFunction_addFunction(JNIEnv *env, jclass cls, jstring name, jstring method, jstring className)
{
    if (name == NULL || method == NULL || className == NULL) {
        return 0;
    }
    func_entry *f = calloc(1, sizeof(func_entry));
    f->name = dup_jstring(env, name);
    f->method = dup_jstring(env, method);
    f->class_name = dup_jstring(env, className);
    pthread_mutex_lock(&g_lock);
    f->next = g_funcs;
    g_funcs = f;
    pthread_mutex_unlock(&g_lock);
    return 1;
}

/* ---- ScreenManager: variables ---- */

JNIEXPORT jboolean JNICALL Java_kr_co_belratix_smhplib_jni_sm_ScreenManager_setLocalVar(JNIEnv *env, jclass cls, jstring name, jstring value)
{
    return set_string(env, name, SCOPE_LOCAL, 0, 0, 0, value);
}

JNIEXPORT jboolean JNICALL Java_kr_co_belratix_smhplib_jni_sm_ScreenManager_setCommonVar(JNIEnv *env, jclass cls, jstring name, jstring value)
{
    return set_string(env, name, SCOPE_COMMON, 0, 0, 0, value);
}

JNIEXPORT jstring JNICALL Java_kr_co_belratix_smhplib_jni_sm_ScreenManager_getLocalVar(JNIEnv *env, jclass cls, jstring name)
{
    return bytes_to_string(env, get_bytes(env, name, 0, 0, 0, 1, 0));
}

JNIEXPORT jstring JNICALL Java_kr_co_belratix_smhplib_jni_sm_ScreenManager_getCommonVar(JNIEnv *env, jclass cls, jstring name)
{
    return bytes_to_string(env, get_bytes(env, name, 0, 0, 0, 0, 1));
}

JNIEXPORT jboolean JNICALL Java_kr_co_belratix_smhplib_jni_sm_ScreenManager_setLocalVarByteArray(JNIEnv *env, jclass cls, jstring name, jbyteArray value)
{
    return set_bytes(env, name, SCOPE_LOCAL, value);
}

JNIEXPORT jboolean JNICALL Java_kr_co_belratix_smhplib_jni_sm_ScreenManager_setCommonVarByteArray(JNIEnv *env, jclass cls, jstring name, jbyteArray value)
{
    return set_bytes(env, name, SCOPE_COMMON, value);
}

/* Writes the common variable when only a common one of that name exists, else the local one. */
JNIEXPORT jboolean JNICALL Java_kr_co_belratix_smhplib_jni_sm_ScreenManager_setVarValue(JNIEnv *env, jclass cls, jstring name, jint propertyId, jbyteArray value)
{
    char *n = dup_jstring(env, name);
    int scope = SCOPE_LOCAL;
    if (n == NULL) {
        return JNI_FALSE;
    }
    pthread_mutex_lock(&g_lock);
    if (find_var(n, SCOPE_LOCAL, 0, 0, 0) == NULL && find_var(n, SCOPE_COMMON, 0, 0, 0) != NULL) {
        scope = SCOPE_COMMON;
    }
    pthread_mutex_unlock(&g_lock);
    free(n);
    return set_bytes(env, name, scope, value);
}

JNIEXPORT jbyteArray JNICALL Java_kr_co_belratix_smhplib_jni_sm_ScreenManager_getVarValue(JNIEnv *env, jclass cls, jstring name)
{
    return get_bytes(env, name, 0, 0, 0, 0, 0);
}

JNIEXPORT jbyteArray JNICALL Java_kr_co_belratix_smhplib_jni_sm_ScreenManager_getVarBinary(JNIEnv *env, jclass cls, jstring name)
{
    return get_bytes(env, name, 0, 0, 0, 0, 0);
}

JNIEXPORT jbyteArray JNICALL Java_kr_co_belratix_smhplib_jni_sm_ScreenManager_getArrayVarValue(JNIEnv *env, jclass cls, jstring name, jint row, jint col)
{
    return get_bytes(env, name, 1, row, col, 0, 0);
}

JNIEXPORT jboolean JNICALL Java_kr_co_belratix_smhplib_jni_sm_ScreenManager_setArrayVarValue(JNIEnv *env, jclass cls, jstring name, jint row, jint col, jint count, jbyteArray value)
{
    if (name == NULL) {
        return JNI_FALSE;
    }
    char *n = dup_jstring(env, name);
    jsize len = value == NULL ? 0 : (*env)->GetArrayLength(env, value);
    jbyte *data = value == NULL ? NULL : (*env)->GetByteArrayElements(env, value, NULL);
    pthread_mutex_lock(&g_lock);
    int scope = find_var(n, SCOPE_COMMON, 1, 0, 0) != NULL ? SCOPE_COMMON : SCOPE_LOCAL;
    put_var(n, scope, 1, row, col, data, len);
    pthread_mutex_unlock(&g_lock);
    if (data != NULL) {
        (*env)->ReleaseByteArrayElements(env, value, data, JNI_ABORT);
    }
    free(n);
    return JNI_TRUE;
}

/* The number of rows: the highest row held plus one. */
JNIEXPORT jint JNICALL Java_kr_co_belratix_smhplib_jni_sm_ScreenManager_getArrayVarCount(JNIEnv *env, jclass cls, jstring name)
{
    char *n = dup_jstring(env, name);
    int rows = 0;
    if (n == NULL) {
        return 0;
    }
    pthread_mutex_lock(&g_lock);
    for (var_entry *v = g_vars; v != NULL; v = v->next) {
        if (v->is_array && strcmp(v->name, n) == 0 && v->row + 1 > rows) {
            rows = v->row + 1;
        }
    }
    pthread_mutex_unlock(&g_lock);
    free(n);
    return rows;
}

JNIEXPORT jboolean JNICALL Java_kr_co_belratix_smhplib_jni_sm_ScreenManager_setLocalArrayVar(JNIEnv *env, jobject self, jstring name, jint row, jint col, jstring value)
{
    return set_string(env, name, SCOPE_LOCAL, 1, row, col, value);
}

JNIEXPORT jboolean JNICALL Java_kr_co_belratix_smhplib_jni_sm_ScreenManager_setCommonArrayVar(JNIEnv *env, jobject self, jstring name, jint row, jint col, jstring value)
{
    return set_string(env, name, SCOPE_COMMON, 1, row, col, value);
}

JNIEXPORT void JNICALL Java_kr_co_belratix_smhplib_jni_sm_ScreenManager_clearLocalArrayVar(JNIEnv *env, jobject self, jstring name)
{
    clear_array(env, name, SCOPE_LOCAL);
}

JNIEXPORT void JNICALL Java_kr_co_belratix_smhplib_jni_sm_ScreenManager_clearCommonArrayVar(JNIEnv *env, jobject self, jstring name)
{
    clear_array(env, name, SCOPE_COMMON);
}

/* ---- controls ---- */

/* The stand-in runs no screen XML, so a control's tag has no attribute. */
JNIEXPORT jstring JNICALL Java_kr_co_belratix_smhplib_jni_os_OSUIControl_getAttrString(JNIEnv *env, jobject self, jstring name)
{
    return NULL;
}

JNIEXPORT void JNICALL Java_kr_co_belratix_smhplib_jni_os_OSUIControl_addActionControl(JNIEnv *env, jclass cls, jlong address)
{
    pthread_mutex_lock(&g_lock);
    if (g_action_control_depth < (int) (sizeof(g_action_controls) / sizeof(g_action_controls[0]))) {
        g_action_controls[g_action_control_depth] = (long) address;
    }
    g_action_control_depth++;
    pthread_mutex_unlock(&g_lock);
}

JNIEXPORT void JNICALL Java_kr_co_belratix_smhplib_jni_os_OSUIControl_delLastActionControl(JNIEnv *env, jclass cls)
{
    pthread_mutex_lock(&g_lock);
    if (g_action_control_depth > 0) {
        g_action_control_depth--;
    }
    pthread_mutex_unlock(&g_lock);
}

/* ---- files ---- */

static jint chmod_path(JNIEnv *env, jstring path, jint mode)
{
    char *p = dup_jstring(env, path);
    jint result = p == NULL ? -1 : chmod(p, (mode_t) mode);
    free(p);
    return result;
}

JNIEXPORT jint JNICALL Java_kr_co_belratix_smhplib_jni_os_OSFile_setPermissions(JNIEnv *env, jclass cls, jstring path, jint mode)
{
    return chmod_path(env, path, mode);
}

JNIEXPORT jint JNICALL Java_kr_co_belratix_smhplib_jni_util_FileUtil_setPermissions(JNIEnv *env, jclass cls, jstring path, jint mode)
{
    return chmod_path(env, path, mode);
}

JNIEXPORT jboolean JNICALL Java_kr_co_belratix_smhplib_jni_os_OSFile_setAAssetManaer(JNIEnv *env, jclass cls, jobject assets)
{
    return JNI_TRUE;
}

/* ---- notifications the engine would act on: nothing to do here ---- */

/* OSNetwork */
JNIEXPORT void JNICALL Java_kr_co_belratix_smhplib_jni_os_OSNetwork_threadStart(JNIEnv *env, jobject self, jlong a0) {}
JNIEXPORT void JNICALL Java_kr_co_belratix_smhplib_jni_os_OSNetwork_pollingThreadStart(JNIEnv *env, jobject self, jlong a0) {}
JNIEXPORT void JNICALL Java_kr_co_belratix_smhplib_jni_os_OSNetwork_readableState(JNIEnv *env, jobject self, jlong a0) {}
JNIEXPORT void JNICALL Java_kr_co_belratix_smhplib_jni_os_OSNetwork_nativeDisconnect(JNIEnv *env, jobject self, jlong a0) {}
JNIEXPORT void JNICALL Java_kr_co_belratix_smhplib_jni_os_OSNetwork_sendPolling(JNIEnv *env, jobject self, jlong a0) {}
JNIEXPORT void JNICALL Java_kr_co_belratix_smhplib_jni_os_OSNetwork_checkPolling(JNIEnv *env, jobject self, jlong a0) {}

/* OSThread */
JNIEXPORT void JNICALL Java_kr_co_belratix_smhplib_jni_os_OSThread_onMainThreadSignal(JNIEnv *env, jclass cls, jlong a0) {}

/* OSUtil */
JNIEXPORT void JNICALL Java_kr_co_belratix_smhplib_jni_os_OSUtil_onAnimationEnd(JNIEnv *env, jclass cls, jlong a0) {}

/* PickerViewEx */

/* The text of a variable or array cell, local first, then common; NULL when none. Free it. */
static char *var_text(const char *name, int is_array, int row, int col)
{
    char *text = NULL;
    pthread_mutex_lock(&g_lock);
    var_entry *v = find_var(name, SCOPE_LOCAL, is_array, row, col);
    if (v == NULL) {
        v = find_var(name, SCOPE_COMMON, is_array, row, col);
    }
    if (v != NULL) {
        text = strndup((const char *) v->data, v->len);
    }
    pthread_mutex_unlock(&g_lock);
    return text;
}

static int var_int(const char *name)
{
    char *text = var_text(name, 0, 0, 0);
    int value = text == NULL ? 0 : atoi(text);
    free(text);
    return value;
}

/* The rows of picker_cell (component -1), or the cells in one of its rows. */
static int picker_cells(int component)
{
    int count = 0;
    pthread_mutex_lock(&g_lock);
    for (var_entry *v = g_vars; v != NULL; v = v->next) {
        if (v->is_array && strcmp(v->name, "picker_cell") == 0) {
            int n = component < 0 ? v->row + 1 : (v->row == component ? v->col + 1 : 0);
            count = n > count ? n : count;
        }
    }
    pthread_mutex_unlock(&g_lock);
    return count;
}

JNIEXPORT jint JNICALL Java_kr_co_belratix_smhplib_jni_view_PickerViewEx_getComponentCount(JNIEnv *env, jobject self, jlong a0)
{
    return picker_cells(-1);
}
JNIEXPORT jfloat JNICALL Java_kr_co_belratix_smhplib_jni_view_PickerViewEx_getComponentWidth(JNIEnv *env, jobject self, jlong a0, jint a1)
{
    return (jfloat) var_int("picker_width");
}
JNIEXPORT jfloat JNICALL Java_kr_co_belratix_smhplib_jni_view_PickerViewEx_getRowHeight(JNIEnv *env, jobject self, jlong a0, jint a1)
{
    return (jfloat) var_int("picker_row_height");
}
JNIEXPORT jint JNICALL Java_kr_co_belratix_smhplib_jni_view_PickerViewEx_getCount(JNIEnv *env, jobject self, jlong a0, jint a1)
{
    return picker_cells(a1);
}
JNIEXPORT jboolean JNICALL Java_kr_co_belratix_smhplib_jni_view_PickerViewEx_getCellLoop(JNIEnv *env, jobject self, jlong a0, jint a1)
{
    return var_int("picker_loop") == 1 ? JNI_TRUE : JNI_FALSE;
}
/* Puts the cell's text into the TextView, as the engine fills its cells, and returns it. */
JNIEXPORT jstring JNICALL Java_kr_co_belratix_smhplib_jni_view_PickerViewEx_getView(JNIEnv *env, jobject self, jlong a0, jint a1, jint a2, jlong a3, jobject a4)
{
    char *text = var_text("picker_cell", 1, a1, a2);
    jstring result = (*env)->NewStringUTF(env, text == NULL ? "" : text);
    free(text);
    jmethodID set_text = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, a4), "setText", "(Ljava/lang/CharSequence;)V");
    (*env)->CallVoidMethod(env, a4, set_text, result);
    return result;
}
JNIEXPORT void JNICALL Java_kr_co_belratix_smhplib_jni_view_PickerViewEx_didSelectRow(JNIEnv *env, jobject self, jlong a0, jint a1, jint a2)
{
    char text[32];
    snprintf(text, sizeof(text), "%d,%d", a1, a2);
    pthread_mutex_lock(&g_lock);
    put_var("picker_selected", SCOPE_LOCAL, 0, 0, 0, (const jbyte *) text, (jsize) strlen(text));
    pthread_mutex_unlock(&g_lock);
}

/* VerticalScrollViewEx */
JNIEXPORT jstring JNICALL Java_kr_co_belratix_smhplib_jni_view_VerticalScrollViewEx_nativeGetDescription(JNIEnv *env, jobject self, jlong a0)
{
    return (*env)->NewStringUTF(env, "");
}
JNIEXPORT void JNICALL Java_kr_co_belratix_smhplib_jni_view_VerticalScrollViewEx_scrollViewDidScroll(JNIEnv *env, jobject self, jlong a0, jfloat a1, jfloat a2) {}
JNIEXPORT void JNICALL Java_kr_co_belratix_smhplib_jni_view_VerticalScrollViewEx_skiaDraw(JNIEnv *env, jobject self, jobject a0, jlong a1) {}
JNIEXPORT void JNICALL Java_kr_co_belratix_smhplib_jni_view_VerticalScrollViewEx_skiaDrawBoarder(JNIEnv *env, jobject self, jobject a0, jlong a1) {}
JNIEXPORT jboolean JNICALL Java_kr_co_belratix_smhplib_jni_view_VerticalScrollViewEx_touchesBegan(JNIEnv *env, jobject self, jlong a0, jint a1, jint a2, jfloat a3, jfloat a4, jfloat a5, jfloat a6)
{
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_kr_co_belratix_smhplib_jni_view_VerticalScrollViewEx_touchesCancelled(JNIEnv *env, jobject self, jlong a0, jint a1, jint a2, jfloat a3, jfloat a4, jfloat a5, jfloat a6)
{
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_kr_co_belratix_smhplib_jni_view_VerticalScrollViewEx_touchesEnded(JNIEnv *env, jobject self, jlong a0, jint a1, jint a2, jfloat a3, jfloat a4, jfloat a5, jfloat a6)
{
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_kr_co_belratix_smhplib_jni_view_VerticalScrollViewEx_touchesMoved(JNIEnv *env, jobject self, jlong a0, jint a1, jint a2, jfloat a3, jfloat a4, jfloat a5, jfloat a6)
{
    return JNI_FALSE;
}

/* WebViewNative */
JNIEXPORT jboolean JNICALL Java_kr_co_belratix_smhplib_jni_view_WebViewNative_shouldStartLoad(JNIEnv *env, jobject self, jlong a0, jstring a1, jboolean a2)
{
    return JNI_TRUE;
}
JNIEXPORT jboolean JNICALL Java_kr_co_belratix_smhplib_jni_view_WebViewNative_runJavaScriptAlertPanelWithMessage(JNIEnv *env, jobject self, jlong a0, jstring a1)
{
    return JNI_FALSE;
}
JNIEXPORT jstring JNICALL Java_kr_co_belratix_smhplib_jni_view_WebViewNative_nativeGetDescription(JNIEnv *env, jobject self, jlong a0)
{
    return (*env)->NewStringUTF(env, "");
}
JNIEXPORT void JNICALL Java_kr_co_belratix_smhplib_jni_view_WebViewNative_returnWebView(JNIEnv *env, jobject self, jlong a0) {}
JNIEXPORT void JNICALL Java_kr_co_belratix_smhplib_jni_view_WebViewNative_luanchMoviePlayer(JNIEnv *env, jobject self, jlong a0) {}

/* HorizontalScrollViewEx */
JNIEXPORT void JNICALL Java_kr_co_belratix_smhplib_jni_view_HorizontalScrollViewEx_scrollViewDidScroll(JNIEnv *env, jobject self, jlong a0, jfloat a1, jfloat a2) {}
JNIEXPORT void JNICALL Java_kr_co_belratix_smhplib_jni_view_HorizontalScrollViewEx_skiaDraw(JNIEnv *env, jobject self, jobject a0, jlong a1) {}
JNIEXPORT void JNICALL Java_kr_co_belratix_smhplib_jni_view_HorizontalScrollViewEx_skiaDrawBoarder(JNIEnv *env, jobject self, jobject a0, jlong a1) {}
JNIEXPORT jstring JNICALL Java_kr_co_belratix_smhplib_jni_view_HorizontalScrollViewEx_nativeGetDescription(JNIEnv *env, jobject self, jlong a0)
{
    return (*env)->NewStringUTF(env, "");
}
JNIEXPORT jboolean JNICALL Java_kr_co_belratix_smhplib_jni_view_HorizontalScrollViewEx_touchesBegan(JNIEnv *env, jobject self, jlong a0, jint a1, jint a2, jfloat a3, jfloat a4, jfloat a5, jfloat a6)
{
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_kr_co_belratix_smhplib_jni_view_HorizontalScrollViewEx_touchesMoved(JNIEnv *env, jobject self, jlong a0, jint a1, jint a2, jfloat a3, jfloat a4, jfloat a5, jfloat a6)
{
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_kr_co_belratix_smhplib_jni_view_HorizontalScrollViewEx_touchesEnded(JNIEnv *env, jobject self, jlong a0, jint a1, jint a2, jfloat a3, jfloat a4, jfloat a5, jfloat a6)
{
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_kr_co_belratix_smhplib_jni_view_HorizontalScrollViewEx_touchesCancelled(JNIEnv *env, jobject self, jlong a0, jint a1, jint a2, jfloat a3, jfloat a4, jfloat a5, jfloat a6)
{
    return JNI_FALSE;
}

/* VideoViewNative */
JNIEXPORT jstring JNICALL Java_kr_co_belratix_smhplib_jni_view_VideoViewNative_nativeGetDescription(JNIEnv *env, jobject self, jlong a0)
{
    return (*env)->NewStringUTF(env, "");
}
JNIEXPORT void JNICALL Java_kr_co_belratix_smhplib_jni_view_VideoViewNative_nativeOnPrePared(JNIEnv *env, jobject self, jlong a0) {}
JNIEXPORT void JNICALL Java_kr_co_belratix_smhplib_jni_view_VideoViewNative_nativeOnCompletion(JNIEnv *env, jobject self, jlong a0) {}
JNIEXPORT void JNICALL Java_kr_co_belratix_smhplib_jni_view_VideoViewNative_nativeOnError(JNIEnv *env, jobject self, jlong a0) {}
JNIEXPORT void JNICALL Java_kr_co_belratix_smhplib_jni_view_VideoViewNative_OnClicked(JNIEnv *env, jobject self, jlong a0) {}

/* BaseViewEx */
JNIEXPORT jstring JNICALL Java_kr_co_belratix_smhplib_jni_view_BaseViewEx_nativeGetDescription(JNIEnv *env, jobject self, jlong a0)
{
    return (*env)->NewStringUTF(env, "");
}
JNIEXPORT void JNICALL Java_kr_co_belratix_smhplib_jni_view_BaseViewEx_scrollViewDidScroll(JNIEnv *env, jobject self, jlong a0, jfloat a1, jfloat a2) {}
JNIEXPORT jboolean JNICALL Java_kr_co_belratix_smhplib_jni_view_BaseViewEx_touchesBegan(JNIEnv *env, jobject self, jlong a0, jint a1, jint a2, jfloat a3, jfloat a4, jfloat a5, jfloat a6)
{
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_kr_co_belratix_smhplib_jni_view_BaseViewEx_touchesCancelled(JNIEnv *env, jobject self, jlong a0, jint a1, jint a2, jfloat a3, jfloat a4, jfloat a5, jfloat a6)
{
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_kr_co_belratix_smhplib_jni_view_BaseViewEx_touchesEnded(JNIEnv *env, jobject self, jlong a0, jint a1, jint a2, jfloat a3, jfloat a4, jfloat a5, jfloat a6)
{
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_kr_co_belratix_smhplib_jni_view_BaseViewEx_touchesMoved(JNIEnv *env, jobject self, jlong a0, jint a1, jint a2, jfloat a3, jfloat a4, jfloat a5, jfloat a6)
{
    return JNI_FALSE;
}
JNIEXPORT void JNICALL Java_kr_co_belratix_smhplib_jni_view_BaseViewEx_skiaDraw(JNIEnv *env, jobject self, jobject a0, jlong a1) {}
JNIEXPORT void JNICALL Java_kr_co_belratix_smhplib_jni_view_BaseViewEx_skiaDrawBoarder(JNIEnv *env, jobject self, jobject a0, jlong a1) {}

/* MenuScreen */
JNIEXPORT void JNICALL Java_kr_co_belratix_smhplib_jni_view_MenuScreen_skiaDrawBoarder(JNIEnv *env, jobject self, jobject a0, jlong a1) {}
JNIEXPORT jboolean JNICALL Java_kr_co_belratix_smhplib_jni_view_MenuScreen_touchesBegan(JNIEnv *env, jobject self, jlong a0, jint a1, jint a2, jfloat a3, jfloat a4, jfloat a5, jfloat a6)
{
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_kr_co_belratix_smhplib_jni_view_MenuScreen_touchesMoved(JNIEnv *env, jobject self, jlong a0, jint a1, jint a2, jfloat a3, jfloat a4, jfloat a5, jfloat a6)
{
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_kr_co_belratix_smhplib_jni_view_MenuScreen_touchesEnded(JNIEnv *env, jobject self, jlong a0, jint a1, jint a2, jfloat a3, jfloat a4, jfloat a5, jfloat a6)
{
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_kr_co_belratix_smhplib_jni_view_MenuScreen_touchesCancelled(JNIEnv *env, jobject self, jlong a0, jint a1, jint a2, jfloat a3, jfloat a4, jfloat a5, jfloat a6)
{
    return JNI_FALSE;
}
JNIEXPORT void JNICALL Java_kr_co_belratix_smhplib_jni_view_MenuScreen_skiaDraw(JNIEnv *env, jobject self, jobject a0, jlong a1) {}
JNIEXPORT jstring JNICALL Java_kr_co_belratix_smhplib_jni_view_MenuScreen_nativeGetDescription(JNIEnv *env, jobject self, jlong a0)
{
    return (*env)->NewStringUTF(env, "");
}
JNIEXPORT void JNICALL Java_kr_co_belratix_smhplib_jni_view_MenuScreen_scrollViewDidScroll(JNIEnv *env, jobject self, jlong a0, jfloat a1, jfloat a2) {}

/* ViewEx */
JNIEXPORT void JNICALL Java_kr_co_belratix_smhplib_jni_view_ViewEx_skiaDraw(JNIEnv *env, jobject self, jobject a0, jlong a1) {}
JNIEXPORT void JNICALL Java_kr_co_belratix_smhplib_jni_view_ViewEx_skiaDrawBoarder(JNIEnv *env, jobject self, jobject a0, jlong a1) {}
JNIEXPORT void JNICALL Java_kr_co_belratix_smhplib_jni_view_ViewEx_onClicked(JNIEnv *env, jobject self, jlong a0) {}
JNIEXPORT jboolean JNICALL Java_kr_co_belratix_smhplib_jni_view_ViewEx_longClickBegan(JNIEnv *env, jobject self, jlong a0, jfloat a1, jfloat a2, jfloat a3, jfloat a4, jfloat a5, jfloat a6)
{
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_kr_co_belratix_smhplib_jni_view_ViewEx_longClickCancelled(JNIEnv *env, jobject self, jlong a0, jfloat a1, jfloat a2, jfloat a3, jfloat a4, jfloat a5, jfloat a6)
{
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_kr_co_belratix_smhplib_jni_view_ViewEx_longClickEnded(JNIEnv *env, jobject self, jlong a0, jfloat a1, jfloat a2, jfloat a3, jfloat a4, jfloat a5, jfloat a6)
{
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_kr_co_belratix_smhplib_jni_view_ViewEx_longClickMoved(JNIEnv *env, jobject self, jlong a0, jfloat a1, jfloat a2, jfloat a3, jfloat a4, jfloat a5, jfloat a6)
{
    return JNI_FALSE;
}
JNIEXPORT jstring JNICALL Java_kr_co_belratix_smhplib_jni_view_ViewEx_nativeGetDescription(JNIEnv *env, jobject self, jlong a0)
{
    return (*env)->NewStringUTF(env, "");
}
JNIEXPORT jboolean JNICALL Java_kr_co_belratix_smhplib_jni_view_ViewEx_touchesBegan(JNIEnv *env, jobject self, jlong a0, jint a1, jint a2, jfloat a3, jfloat a4, jfloat a5, jfloat a6)
{
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_kr_co_belratix_smhplib_jni_view_ViewEx_touchesMoved(JNIEnv *env, jobject self, jlong a0, jint a1, jint a2, jfloat a3, jfloat a4, jfloat a5, jfloat a6)
{
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_kr_co_belratix_smhplib_jni_view_ViewEx_touchesEnded(JNIEnv *env, jobject self, jlong a0, jint a1, jint a2, jfloat a3, jfloat a4, jfloat a5, jfloat a6)
{
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_kr_co_belratix_smhplib_jni_view_ViewEx_touchesCancelled(JNIEnv *env, jobject self, jlong a0, jint a1, jint a2, jfloat a3, jfloat a4, jfloat a5, jfloat a6)
{
    return JNI_FALSE;
}

/* NIOSocket */
JNIEXPORT void JNICALL Java_kr_co_belratix_smhplib_jni_io_NIOSocket_threadStart(JNIEnv *env, jobject self, jint a0) {}
JNIEXPORT void JNICALL Java_kr_co_belratix_smhplib_jni_io_NIOSocket_checkPolling(JNIEnv *env, jobject self, jint a0) {}
JNIEXPORT void JNICALL Java_kr_co_belratix_smhplib_jni_io_NIOSocket_sendPolling(JNIEnv *env, jobject self, jint a0) {}
JNIEXPORT void JNICALL Java_kr_co_belratix_smhplib_jni_io_NIOSocket_pollingThreadStart(JNIEnv *env, jobject self, jint a0) {}
JNIEXPORT void JNICALL Java_kr_co_belratix_smhplib_jni_io_NIOSocket_readableState(JNIEnv *env, jobject self, jint a0) {}
JNIEXPORT void JNICALL Java_kr_co_belratix_smhplib_jni_io_NIOSocket_nativeDisconnect(JNIEnv *env, jobject self, jint a0) {}

/* XmlBridgeActivity */
JNIEXPORT void JNICALL Java_kr_co_belratix_smhplib_jni_sm_XmlBridgeActivity_nativeBecomeActive(JNIEnv *env, jobject self) {}
JNIEXPORT void JNICALL Java_kr_co_belratix_smhplib_jni_sm_XmlBridgeActivity_nativeEnterBackground(JNIEnv *env, jobject self) {}
JNIEXPORT void JNICALL Java_kr_co_belratix_smhplib_jni_sm_XmlBridgeActivity_nativeKeyEvent(JNIEnv *env, jobject self, jint a0, jint a1) {}
