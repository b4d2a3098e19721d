#!/usr/bin/env bash
# Run by Maven in target/: installs aapt if missing, unpacks the AARs, makes R and the resources apk with aapt, builds libnative-lib.
# $1: the JDK's home, for the JNI headers.
set -e
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
    apt-get update -qq && apt-get install -y -qq aapt android-framework-res
fi
src=../src/main
rm -rf aar; mkdir -p aar classes test-libs native generated-sources/r
for f in aars/*.aar test-aars/*.aar; do
    d=aar/$(basename "$f" .aar); mkdir -p "$d"; (cd "$d"; jar xf "../../$f")
done
for d in aar/*; do
    [ -f "$d/classes.jar" ] || continue
    case $d in
        aar/androidx.test.*) n=${d#aar/}; cp "$d/classes.jar" "test-libs/${n%-*}.jar" ;;
        *) (cd classes; jar xf "../$d/classes.jar") ;;
    esac
done
res=; for d in aar/*/res; do [ -n "$(ls -A "$d")" ] && res="$res -S $d"; done
pkgs=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' aar/*/AndroidManifest.xml | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M $src/AndroidManifest.xml -S $src/res $res -A $src/assets \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$pkgs" \
    -J generated-sources/r -F resources.ap_
gcc -shared -fPIC -O2 -I"$1/include" -I"$1/include/linux" -o native/libnative-lib.so $src/c/native-lib.c -lm
