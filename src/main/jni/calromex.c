/*
 * calromex: the native side of JcShareLibs.
 *
 * Navigation (startAC), the licence (isSoft, drawSoft, post, writeSoft) and the model loader
 * (initScene, getFilename, loadScene, loadModel, initAsm, xyz). Everything Android is reached
 * through JNI calls back into Java.
 *
 * Model files are plain text, read through the AssetManager the Java hands in; tokens are
 * separated by white space and '#' starts a comment that runs to the end of the line.
 *
 *   A scene <name>.ztm:
 *     models N
 *     model                      one block per model, serials 1..N in file order
 *     color R G B                0..1
 *     place X Y Z                where the model stands (oritrans)
 *     apart X Y Z                assembly parts: where it goes when taken out (objtrans)
 *     order K                    assembly parts: 0-based place in the taking-apart order
 *     blend B                    assembly parts: 0 turns see-through with "transparent", 1 stays
 *     vertices V                 then V lines "x y z nx ny nz"
 *     triangles T                then T lines "a b c", 0-based vertex indices, counter-clockwise
 *
 *   An assembly <name>.ztm:
 *     parts N                    then N part names; part p is the scene asset <name>/<p>
 *
 * Bounds (xMax ... zMin) are the model's vertices moved by its place; yLarge is its height,
 * yMax - yMin. A missing or short file loads nothing, or the part that is there.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

/* ---------- helpers ---------- */

static int failed(JNIEnv *env)
{
	if ((*env)->ExceptionCheck(env)) {
		(*env)->ExceptionClear(env);
		return 1;
	}
	return 0;
}

static jobject callObject(JNIEnv *env, jobject obj, const char *name, const char *sig)
{
	jclass cls = (*env)->GetObjectClass(env, obj);
	jmethodID m = (*env)->GetMethodID(env, cls, name, sig);
	if (m == NULL) {
		failed(env);
		return NULL;
	}
	jobject r = (*env)->CallObjectMethod(env, obj, m);
	return failed(env) ? NULL : r;
}

/* The asset's bytes, NUL-terminated, or NULL when it can't be read. */
static char *readAsset(JNIEnv *env, jobject am, jstring name)
{
	jclass amc = (*env)->GetObjectClass(env, am);
	jmethodID open = (*env)->GetMethodID(env, amc, "open", "(Ljava/lang/String;)Ljava/io/InputStream;");
	jobject in = (*env)->CallObjectMethod(env, am, open, name);
	if (failed(env) || in == NULL)
		return NULL;
	jbyteArray bytes = (jbyteArray) callObject(env, in, "readAllBytes", "()[B");
	jclass inc = (*env)->GetObjectClass(env, in);
	(*env)->CallVoidMethod(env, in, (*env)->GetMethodID(env, inc, "close", "()V"));
	failed(env);
	if (bytes == NULL)
		return NULL;
	jsize n = (*env)->GetArrayLength(env, bytes);
	char *buf = malloc((size_t) n + 1);
	if (buf == NULL)
		return NULL;
	(*env)->GetByteArrayRegion(env, bytes, 0, n, (jbyte *) buf);
	buf[n] = '\0';
	return buf;
}

/* ---------- the model format ---------- */

typedef struct {
	char **tok;
	int count, pos;
} Tokens;

static void tokenize(char *text, Tokens *t)
{
	int cap = 256;
	t->tok = malloc(sizeof(char *) * cap);
	t->count = t->pos = 0;
	char *p = text;
	while (t->tok != NULL && *p) {
		if (*p == '#') {
			while (*p && *p != '\n')
				*p++ = '\0';
			continue;
		}
		if (*p == ' ' || *p == '\t' || *p == '\r' || *p == '\n') {
			*p++ = '\0';
			continue;
		}
		if (t->count == cap) {
			cap *= 2;
			char **grown = realloc(t->tok, sizeof(char *) * cap);
			if (grown == NULL)
				break;
			t->tok = grown;
		}
		t->tok[t->count++] = p;
		while (*p && *p != ' ' && *p != '\t' && *p != '\r' && *p != '\n' && *p != '#')
			p++;
	}
	if (t->tok == NULL)
		t->count = 0;
}

static const char *next(Tokens *t)
{
	return t->pos < t->count ? t->tok[t->pos++] : NULL;
}

static float nextFloat(Tokens *t)
{
	const char *s = next(t);
	return s ? strtof(s, NULL) : 0.0f;
}

static long nextInt(Tokens *t)
{
	const char *s = next(t);
	return s ? strtol(s, NULL, 10) : 0;
}

typedef struct {
	float color[3], place[3], apart[3];
	int order, blend;
	int nv, nt;
	float *vertices, *normals;
	short *indices;
	float xMax, yMax, zMax, xMin, yMin, zMin;
} Model;

static void freeModel(Model *m)
{
	free(m->vertices);
	free(m->normals);
	free(m->indices);
}

/* Reads one model block, up to the next "model" keyword or the end. */
static void readModel(Tokens *t, Model *m)
{
	const char *k;
	while ((k = next(t)) != NULL) {
		if (strcmp(k, "model") == 0) {
			t->pos--;
			break;
		} else if (strcmp(k, "color") == 0) {
			for (int i = 0; i < 3; i++) m->color[i] = nextFloat(t);
		} else if (strcmp(k, "place") == 0) {
			for (int i = 0; i < 3; i++) m->place[i] = nextFloat(t);
		} else if (strcmp(k, "apart") == 0) {
			for (int i = 0; i < 3; i++) m->apart[i] = nextFloat(t);
		} else if (strcmp(k, "order") == 0) {
			m->order = (int) nextInt(t);
		} else if (strcmp(k, "blend") == 0) {
			m->blend = (int) nextInt(t);
		} else if (strcmp(k, "vertices") == 0 && m->vertices == NULL) {
			long n = nextInt(t);
			long room = (t->count - t->pos) / 6;
			if (n < 0) n = 0;
			if (n > room) n = room;
			if (n > 32767) n = 32767;
			m->nv = (int) n;
			m->vertices = calloc((size_t) n * 3 + 1, sizeof(float));
			m->normals = calloc((size_t) n * 3 + 1, sizeof(float));
			if (m->vertices == NULL || m->normals == NULL) {
				m->nv = 0;
				continue;
			}
			for (long i = 0; i < n; i++) {
				for (int j = 0; j < 3; j++) m->vertices[i * 3 + j] = nextFloat(t);
				for (int j = 0; j < 3; j++) m->normals[i * 3 + j] = nextFloat(t);
			}
		} else if (strcmp(k, "triangles") == 0 && m->indices == NULL) {
			long n = nextInt(t);
			long room = (t->count - t->pos) / 3;
			if (n < 0) n = 0;
			if (n > room) n = room;
			m->nt = (int) n;
			m->indices = calloc((size_t) n * 3 + 1, sizeof(short));
			if (m->indices == NULL) {
				m->nt = 0;
				continue;
			}
			for (long i = 0; i < n * 3; i++) {
				long v = nextInt(t);
				/* an index past the vertices read would send GL out of the arrays */
				m->indices[i] = (short) (v >= 0 && v < m->nv ? v : 0);
			}
		}
	}
	for (int i = 0; i < m->nv; i++) {
		float x = m->vertices[i * 3] + m->place[0];
		float y = m->vertices[i * 3 + 1] + m->place[1];
		float z = m->vertices[i * 3 + 2] + m->place[2];
		if (i == 0 || x > m->xMax) m->xMax = x;
		if (i == 0 || y > m->yMax) m->yMax = y;
		if (i == 0 || z > m->zMax) m->zMax = z;
		if (i == 0 || x < m->xMin) m->xMin = x;
		if (i == 0 || y < m->yMin) m->yMin = y;
		if (i == 0 || z < m->zMin) m->zMin = z;
	}
}

/* Model `serial` (1-based) of the text; 0 when the file has no such model. */
static int parseModel(char *text, int serial, Model *m)
{
	Tokens t;
	int found = 0, seen = 0;
	const char *k;
	memset(m, 0, sizeof(*m));
	m->blend = 1;
	tokenize(text, &t);
	while ((k = next(&t)) != NULL) {
		if (strcmp(k, "model") == 0 && ++seen == serial) {
			readModel(&t, m);
			found = 1;
			break;
		}
	}
	free(t.tok);
	return found;
}

/* ---------- filling the Java objects ---------- */

static void setFloat(JNIEnv *env, jobject obj, const char *name, float v)
{
	jfieldID f = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), name, "F");
	if (f) (*env)->SetFloatField(env, obj, f, v); else failed(env);
}

static void setInt(JNIEnv *env, jobject obj, const char *name, int v)
{
	jfieldID f = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), name, "I");
	if (f) (*env)->SetIntField(env, obj, f, v); else failed(env);
}

static jobject getArray(JNIEnv *env, jobject obj, const char *name, const char *sig)
{
	jfieldID f = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), name, sig);
	if (f == NULL) {
		failed(env);
		return NULL;
	}
	return (*env)->GetObjectField(env, obj, f);
}

static void putFloats(JNIEnv *env, jobject obj, const char *name, const float *v, int n)
{
	jfloatArray a = (jfloatArray) getArray(env, obj, name, "[F");
	if (a != NULL && (*env)->GetArrayLength(env, a) >= n)
		(*env)->SetFloatArrayRegion(env, a, 0, n, v);
}

/* Calls m.newArray and fills the arrays, colour and bounds; with isA also the assembly fields. */
static void fillModel(JNIEnv *env, jobject obj, Model *m, int world, int isA)
{
	jclass cls = (*env)->GetObjectClass(env, obj);
	jmethodID newArray = (*env)->GetMethodID(env, cls, "newArray", "(III)V");
	if (newArray == NULL) {
		failed(env);
		return;
	}
	(*env)->CallVoidMethod(env, obj, newArray, m->nv * 3, m->nt * 3, m->nv * 3);
	if (failed(env))
		return;
	putFloats(env, obj, "vertices", m->vertices, m->nv * 3);
	putFloats(env, obj, "normals", m->normals, m->nv * 3);
	jshortArray idx = (jshortArray) getArray(env, obj, "indices", "[S");
	if (idx != NULL)
		(*env)->SetShortArrayRegion(env, idx, 0, m->nt * 3, m->indices);
	putFloats(env, obj, "color", m->color, 3);
	setFloat(env, obj, "xMax", m->xMax);
	setFloat(env, obj, "yMax", m->yMax);
	setFloat(env, obj, "zMax", m->zMax);
	setFloat(env, obj, "yLarge", m->yMax - m->yMin);
	if (world) {
		setFloat(env, obj, "xMin", m->xMin);
		setFloat(env, obj, "yMin", m->yMin);
		setFloat(env, obj, "zMin", m->zMin);
		putFloats(env, obj, "oritrans", m->place, 3);
	}
	if (isA) {
		setInt(env, obj, "disasmnum", m->order);
		setInt(env, obj, "blend", m->blend);
		putFloats(env, obj, "objtrans", m->apart, 3);
	}
}

static void load(JNIEnv *env, jobject am, jstring asset, int serial, int isA, jobject target, int world)
{
	char *text = readAsset(env, am, asset);
	if (text == NULL)
		return;
	Model m;
	if (parseModel(text, serial, &m))
		fillModel(env, target, &m, world, isA);
	freeModel(&m);
	free(text);
}

JNIEXPORT void JNICALL Java_calromex_start_JcShareLibs_loadModel(JNIEnv *env, jclass c,
		jobject am, jstring asset, jint buf, jobject m, jobject ctx)
{
	load(env, am, asset, 1, 0, m, 0);
}

JNIEXPORT void JNICALL Java_calromex_start_JcShareLibs_loadScene(JNIEnv *env, jclass c,
		jobject am, jstring asset, jint buf, jshort num, jint serial, jboolean isA, jobject m, jobject ctx)
{
	load(env, am, asset, serial, isA, m, 1);
}

/* Positions the tokens just after "models N" or "parts N"; returns N, or 0 without it. */
static int sceneCount(Tokens *t)
{
	const char *k;
	while ((k = next(t)) != NULL) {
		if (strcmp(k, "models") == 0 || strcmp(k, "parts") == 0) {
			long n = nextInt(t);
			return n > 0 && n < 32768 ? (int) n : 0;
		}
	}
	return 0;
}

/* Reads the asset and counts its models or parts; the caller frees the text and t->tok. */
static char *readScene(JNIEnv *env, jobject am, jstring asset, Tokens *t, int *n)
{
	char *text = readAsset(env, am, asset);
	if (text != NULL) {
		tokenize(text, t);
		*n = sceneCount(t);
	}
	return text;
}

JNIEXPORT void JNICALL Java_calromex_start_JcShareLibs_initScene(JNIEnv *env, jclass c,
		jobject am, jstring asset, jint buf, jobject s, jobject ctx)
{
	Tokens t;
	int n;
	char *text = readScene(env, am, asset, &t, &n);
	if (text == NULL)
		return;
	free(t.tok);
	free(text);
	jclass cls = (*env)->GetObjectClass(env, s);
	jfieldID f = (*env)->GetFieldID(env, cls, "countModel", "S");
	jmethodID alloc = (*env)->GetMethodID(env, cls, "newModelArray", "(S)V");
	if (f == NULL || alloc == NULL) {
		failed(env);
		return;
	}
	(*env)->CallVoidMethod(env, s, alloc, (jshort) n);
	if (!failed(env))
		(*env)->SetShortField(env, s, f, (jshort) n);
}

JNIEXPORT void JNICALL Java_calromex_start_JcShareLibs_getFilename(JNIEnv *env, jclass c,
		jobject am, jstring asset, jint i, jobject s, jobject ctx)
{
	Tokens t;
	int n;
	char *text = readScene(env, am, asset, &t, &n);
	if (text == NULL)
		return;
	if (i >= 0 && i < n && t.pos + i < t.count) {
		jfieldID f = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, s), "filename", "Ljava/lang/String;");
		if (f) (*env)->SetObjectField(env, s, f, (*env)->NewStringUTF(env, t.tok[t.pos + i]));
		else failed(env);
	}
	free(t.tok);
	free(text);
}

JNIEXPORT void JNICALL Java_calromex_start_JcShareLibs_initAsm(JNIEnv *env, jclass c,
		jobject s, jint i, jint disasmnum, jint a)
{
	jintArray serialdis = (jintArray) getArray(env, s, "serialdis", "[I");
	if (serialdis != NULL && disasmnum >= 0 && disasmnum < (*env)->GetArrayLength(env, serialdis))
		(*env)->SetIntArrayRegion(env, serialdis, disasmnum, 1, &i);
}

JNIEXPORT void JNICALL Java_calromex_start_JcShareLibs_xyz(JNIEnv *env, jclass c, jobject s,
		jfloat ox, jfloat oy, jfloat oz, jfloat tx, jfloat ty, jfloat tz)
{
	const char *names[3] = { "x", "y", "z" };
	float from[3] = { ox, oy, oz }, to[3] = { tx, ty, tz };
	for (int k = 0; k < 3; k++) {
		jfloatArray a = (jfloatArray) getArray(env, s, names[k], "[F");
		if (a == NULL)
			continue;
		jsize n = (*env)->GetArrayLength(env, a);
		float *p = malloc(sizeof(float) * (n > 0 ? n : 1));
		if (p == NULL)
			continue;
		for (jsize i = 0; i < n; i++)
			p[i] = n == 1 ? to[k] : from[k] + (to[k] - from[k]) * i / (n - 1);
		(*env)->SetFloatArrayRegion(env, a, 0, n, p);
		free(p);
	}
}

/* ---------- navigation ---------- */

static const char *screenFor(int code)
{
	switch (code) {
	case 11: case 12: return "calromex/start/ZhuCeX";
	case 13: return "calromex/start/MainInterFaceActivity";
	case 21: case 222: case 232: case 61: case 632: case 311: case 321: case 331: return "calromex/start/DrawPic";
	case 211: case 221: case 231: return "calromex/start/DrawModel";
	case 22: case 212: case 223: return "calromex/start/DrawModelPicPor";
	case 233: return "calromex/start/DrawModelPicHor";
	case 312: case 323: return "calromex/start/ReadModelPicPor";
	case 322: case 332: return "calromex/start/ReadModel";
	case 333: return "calromex/start/ReadModelPicHor";
	case 631: return "calromex/start/AsDrawModel";
	case 62: return "calromex/start/AsDrawModelPicPor";
	case 51: return "calromex/start/FingerPaintPicPor";
	case 52: return "calromex/start/FingerPaintModelPor";
	case 421: case 431: case 443: return "calromex/start/Draw3rdModelPicHor";
	case 422: case 432: case 453: return "calromex/start/Draw3rdModelPicHorJd";
	case 423: case 441: case 451: return "calromex/start/Draw3rdModelPicPor";
	case 433: case 442: case 452: return "calromex/start/Draw3rdModelPicPorJd";
	default: return NULL;
	}
}

/* Starts the screen with the extra NAME = name (when not null); 1 when started. */
static int openScreen(JNIEnv *env, jobject activity, const char *screen, jstring name)
{
	jclass target = (*env)->FindClass(env, screen);
	jclass intentClass = (*env)->FindClass(env, "android/content/Intent");
	if (target == NULL || intentClass == NULL) {
		failed(env);
		return 0;
	}
	jmethodID ctor = (*env)->GetMethodID(env, intentClass, "<init>", "(Landroid/content/Context;Ljava/lang/Class;)V");
	jobject intent = (*env)->NewObject(env, intentClass, ctor, activity, target);
	if (failed(env))
		return 0;
	if (name != NULL) {
		jmethodID put = (*env)->GetMethodID(env, intentClass, "putExtra", "(Ljava/lang/String;Ljava/lang/String;)Landroid/content/Intent;");
		(*env)->CallObjectMethod(env, intent, put, (*env)->NewStringUTF(env, "NAME"), name);
	}
	jmethodID start = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, activity), "startActivity", "(Landroid/content/Intent;)V");
	if (start == NULL) {
		failed(env);
		return 0;
	}
	(*env)->CallVoidMethod(env, activity, start, intent);
	return !failed(env);
}

JNIEXPORT void JNICALL Java_calromex_start_JcShareLibs_startAC(JNIEnv *env, jclass c,
		jobject activity, jint code, jstring name)
{
	const char *screen = screenFor(code);
	if (screen == NULL || !openScreen(env, activity, screen, name))
		return;
	jmethodID finish = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, activity), "finish", "()V");
	if (finish) (*env)->CallVoidMethod(env, activity, finish);
	failed(env);
}

/* ---------- the licence ---------- */

JNIEXPORT jstring JNICALL Java_calromex_start_JcShareLibs_drawSoft(JNIEnv *env, jclass c, jobject ctx)
{
	jclass cls = (*env)->GetObjectClass(env, ctx);
	jmethodID service = (*env)->GetMethodID(env, cls, "getSystemService", "(Ljava/lang/String;)Ljava/lang/Object;");
	jobject tm = (*env)->CallObjectMethod(env, ctx, service, (*env)->NewStringUTF(env, "phone"));
	if (failed(env) || tm == NULL)
		return NULL;
	return (jstring) callObject(env, tm, "getDeviceId", "()Ljava/lang/String;");
}

JNIEXPORT jstring JNICALL Java_calromex_start_JcShareLibs_post(JNIEnv *env, jclass c, jobject ctx, jint n)
{
	jobject res = callObject(env, ctx, "getResources", "()Landroid/content/res/Resources;");
	jstring pkg = (jstring) callObject(env, ctx, "getPackageName", "()Ljava/lang/String;");
	if (res == NULL || pkg == NULL)
		return NULL;
	jclass rc = (*env)->GetObjectClass(env, res);
	jmethodID ident = (*env)->GetMethodID(env, rc, "getIdentifier", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)I");
	jint id = (*env)->CallIntMethod(env, res, ident, (*env)->NewStringUTF(env, "activation_url"),
			(*env)->NewStringUTF(env, "string"), pkg);
	if (failed(env) || id == 0)
		return NULL;
	jmethodID getString = (*env)->GetMethodID(env, rc, "getString", "(I)Ljava/lang/String;");
	jstring base = (jstring) (*env)->CallObjectMethod(env, res, getString, id);
	if (failed(env) || base == NULL)
		return NULL;
	const char *b = (*env)->GetStringUTFChars(env, base, NULL);
	char url[1024];
	snprintf(url, sizeof url, "%s%d", b, (int) n);
	(*env)->ReleaseStringUTFChars(env, base, b);
	return (*env)->NewStringUTF(env, url);
}

/* <files dir>/soft<t>.lic, the stored activation of licence t. */
static int licencePath(JNIEnv *env, jobject ctx, int t, char *path, size_t size)
{
	jobject dir = callObject(env, ctx, "getFilesDir", "()Ljava/io/File;");
	jstring abs = dir ? (jstring) callObject(env, dir, "getAbsolutePath", "()Ljava/lang/String;") : NULL;
	if (abs == NULL)
		return 0;
	const char *d = (*env)->GetStringUTFChars(env, abs, NULL);
	snprintf(path, size, "%s/soft%d.lic", d, t);
	(*env)->ReleaseStringUTFChars(env, abs, d);
	return 1;
}

JNIEXPORT jboolean JNICALL Java_calromex_start_JcShareLibs_writeSoft(JNIEnv *env, jclass c,
		jobject ctx, jstring answer, jstring password, jobject activity, jint n)
{
	char path[1024];
	jstring device = Java_calromex_start_JcShareLibs_drawSoft(env, c, ctx);
	if (device == NULL || answer == NULL || (*env)->GetStringUTFLength(env, answer) != 31
			|| !licencePath(env, ctx, n, path, sizeof path))
		return JNI_FALSE;
	FILE *f = fopen(path, "w");
	if (f == NULL)
		return JNI_FALSE;
	const char *d = (*env)->GetStringUTFChars(env, device, NULL);
	const char *a = (*env)->GetStringUTFChars(env, answer, NULL);
	int ok = fprintf(f, "%s\n%s\n", d, a) > 0;
	(*env)->ReleaseStringUTFChars(env, device, d);
	(*env)->ReleaseStringUTFChars(env, answer, a);
	return fclose(f) == 0 && ok ? JNI_TRUE : JNI_FALSE;
}

/* 1 when an activation for licence t is stored for this device. */
static int licensed(JNIEnv *env, jclass c, jobject ctx, int t)
{
	char path[1024], stored[256], answer[256];
	jstring device = Java_calromex_start_JcShareLibs_drawSoft(env, c, ctx);
	if (device == NULL || !licencePath(env, ctx, t, path, sizeof path))
		return 0;
	FILE *f = fopen(path, "r");
	if (f == NULL)
		return 0;
	int ok = fgets(stored, sizeof stored, f) != NULL && fgets(answer, sizeof answer, f) != NULL;
	fclose(f);
	if (!ok)
		return 0;
	stored[strcspn(stored, "\r\n")] = '\0';
	answer[strcspn(answer, "\r\n")] = '\0';
	const char *d = (*env)->GetStringUTFChars(env, device, NULL);
	ok = strcmp(stored, d) == 0 && strlen(answer) == 31;
	(*env)->ReleaseStringUTFChars(env, device, d);
	return ok;
}

static jobject stringField(JNIEnv *env, jobject obj, const char *name)
{
	return getArray(env, obj, name, "Ljava/lang/String;");
}

JNIEXPORT jboolean JNICALL Java_calromex_start_JcShareLibs_isSoft(JNIEnv *env, jclass c,
		jobject ctx, jobject activity, jint t, jint mode)
{
	if (!licensed(env, c, ctx, t))
		return JNI_FALSE;
	const char *screen = NULL;
	switch (mode) {
	case 1: screen = "calromex/start/MainInterFaceActivity"; break;
	case 0: case 2: case 3: case 6: case 8: screen = "calromex/start/DrawModel"; break;
	case 11: screen = "calromex/start/AsDrawModel"; break;
	case 4: screen = "calromex/start/ReadModel"; break;
	case 7: screen = "calromex/start/DrawModelPicPor"; break;
	case 5: {
		jstring number = (jstring) stringField(env, activity, "number");
		int below = 1;
		if (number != NULL) {
			const char *s = (*env)->GetStringUTFChars(env, number, NULL);
			below = atoi(s) < 80;
			(*env)->ReleaseStringUTFChars(env, number, s);
		}
		screen = below ? "calromex/start/FingerPaint" : "calromex/start/Draw3rdModelPicPor";
		break;
	}
	}
	if (screen != NULL)
		openScreen(env, activity, screen, (jstring) stringField(env, activity, "ztmname"));
	return JNI_TRUE;
}
