/*
 * native-lib: the breathing rate from the accelerometer of a phone lying on the chest, for
 * MainBAFragment. ComputeVBR gets the samples of each axis at 40 Hz (400 make 10 s) and returns
 * breaths per minute; -1 when the phone moved too much, 0 when no breathing is found, -3 when it
 * can't compute (no InitializeVBR before it, or too few samples).
 */
#include <jni.h>
#include <math.h>
#include <pthread.h>
#include <stdlib.h>

#define SAMPLE_RATE 40.0 /* Hz: registerListener's 25,000 us period */
#define SMOOTH 20        /* samples in the centred moving average: 0.5 s */
#define JOLT 1.5         /* m/s^2 away from an axis' mean: the phone moved */
#define FLOOR 0.003      /* m/s^2: a smoothed signal weaker than this holds no breathing */

/* The session's state; Cancel may dispose it while the worker computes. */
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static int initialized;
static double *smoothed;
static jsize capacity;

JNIEXPORT void JNICALL
Java_com_ixrabex_app_bc_fragments_MainBAFragment_InitializeVBR(JNIEnv *env, jobject thiz)
{
    pthread_mutex_lock(&lock);
    initialized = 1;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL
Java_com_ixrabex_app_bc_fragments_MainBAFragment_DisposeVBR(JNIEnv *env, jobject thiz)
{
    pthread_mutex_lock(&lock);
    free(smoothed);
    smoothed = NULL;
    capacity = 0;
    initialized = 0;
    pthread_mutex_unlock(&lock);
}

/* Takes the axis that varies most, removes its mean, smooths it and times its rising crossings. */
static double compute(const double *axes[3], jsize n)
{
    const double *v = axes[0];
    double mean = 0, best = -1, power = 0, band;
    jsize i, j, first = 0, last = 0;
    int a, below = 0, crossings = 0;

    for (a = 0; a < 3; a++) {
        double m = 0, var = 0;
        for (i = 0; i < n; i++)
            m += axes[a][i];
        m /= n;
        for (i = 0; i < n; i++) {
            double d = axes[a][i] - m;
            if (fabs(d) > JOLT)
                return -1;
            var += d * d;
        }
        if (var > best) {
            best = var;
            v = axes[a];
            mean = m;
        }
    }
    for (i = 0; i < n; i++) {
        jsize from = i > SMOOTH / 2 ? i - SMOOTH / 2 : 0;
        jsize to = i + SMOOTH / 2 < n ? i + SMOOTH / 2 : n;
        double sum = 0;
        for (j = from; j < to; j++)
            sum += v[j] - mean;
        smoothed[i] = sum / (to - from);
        power += smoothed[i] * smoothed[i];
    }
    band = sqrt(power / n);
    if (band < FLOOR)
        return 0;
    /* A rising crossing counts once the signal has gone from below -band/2 to above +band/2. */
    band /= 2;
    for (i = 0; i < n; i++) {
        if (smoothed[i] < -band) {
            below = 1;
        } else if (below && smoothed[i] > band) {
            below = 0;
            if (crossings++ == 0)
                first = i;
            last = i;
        }
    }
    return crossings < 2 ? 0 : 60.0 * SAMPLE_RATE * (crossings - 1) / (last - first);
}

JNIEXPORT jdouble JNICALL
Java_com_ixrabex_app_bc_fragments_MainBAFragment_ComputeVBR(JNIEnv *env, jobject thiz,
        jdoubleArray x, jdoubleArray y, jdoubleArray z)
{
    jdoubleArray arrays[3] = {x, y, z};
    const double *axes[3] = {NULL, NULL, NULL};
    double result = -3;
    jsize n = 0;
    int a;

    pthread_mutex_lock(&lock);
    if (initialized && x && y && z) {
        n = (*env)->GetArrayLength(env, x);
        for (a = 1; a < 3; a++)
            if ((*env)->GetArrayLength(env, arrays[a]) < n)
                n = (*env)->GetArrayLength(env, arrays[a]);
        if (n > capacity) {
            double *grown = realloc(smoothed, n * sizeof(double));
            if (grown) {
                smoothed = grown;
                capacity = n;
            }
        }
    }
    if (n >= SMOOTH && n <= capacity) {
        for (a = 0; a < 3; a++)
            axes[a] = (*env)->GetDoubleArrayElements(env, arrays[a], NULL);
        if (axes[0] && axes[1] && axes[2])
            result = compute(axes, n);
        for (a = 0; a < 3; a++)
            if (axes[a])
                (*env)->ReleaseDoubleArrayElements(env, arrays[a], (jdouble *) axes[a], JNI_ABORT);
    }
    pthread_mutex_unlock(&lock);
    return result;
}
