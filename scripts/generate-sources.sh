#!/usr/bin/env bash
# Makes what javac needs beside src/main/java: R classes (aapt), AIDL interfaces (aidl)
# and the billing SDK's stand-in native library (gcc). $1 is Maven's target folder.
set -euo pipefail
out=$1
mkdir -p "$out/generated-sources/r" "$out/generated-sources/aidl" "$out/native"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages com.cymetro.musicplayer:ru.org.brivilin \
  -F "$out/skymusic.ap_" -J "$out/generated-sources/r"
for f in $(find src/main/aidl -name 'I*.aidl'); do
  aidl -Isrc/main/aidl -o "$out/generated-sources/aidl" "$f"
done
gcc -shared -fPIC -o "$out/native/libmegjb.so" stubs/megjb.c
