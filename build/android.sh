#!/bin/bash
# Unpacks the AARs (and the PullToRefresh apklib) onto the class path, runs Debian's aapt to make R and the
# resource package that Robolectric reads, and makes the stub server's TLS certificate.
set -e
T="$1"; B="$(cd "$(dirname "$0")/.." && pwd)"
AARS="$T/aars"; EX="$T/aar-res"; CLS="$T/classes"
rm -rf "$EX" "$T/generated-sources/r"; mkdir -p "$EX" "$CLS" "$T/generated-sources/r"
RES=(); PKGS=()
for a in "$AARS"/*.aar; do
  [ -e "$a" ] || continue
  n=$(basename "$a" .aar); d="$EX/$n"; mkdir -p "$d"
  (cd "$d" && unzip -qo "$a")
  [ -f "$d/classes.jar" ] && (cd "$CLS" && unzip -qo "$d/classes.jar")
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && (cd "$CLS" && unzip -qo "$j"); done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES+=(-S "$d/res"); fi
  if [ -f "$d/R.txt" ] && [ -s "$d/R.txt" ]; then
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
for a in "$AARS"/*.apklib; do
  [ -e "$a" ] || continue
  rm -rf "$T/ptr"; mkdir -p "$T/ptr"; (cd "$T/ptr" && unzip -qo "$a")
  RES+=(-S "$T/ptr/res"); PKGS+=(com.handmark.pulltorefresh.library)
done
rm -rf "$CLS/META-INF" "$AARS"
IFS=:; EXTRA="${PKGS[*]}"; unset IFS
aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" "${RES[@]}" \
  -A "$B/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "com.galdarix.rrs:$EXTRA" -J "$T/generated-sources/r" -F "$T/app.ap_"
mkdir -p "$CLS/com/android/tools"
cat > "$CLS/com/android/tools/test_config.properties" <<P
android_resource_apk=$T/app.ap_
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_custom_package=com.galdarix.rrs.yici
P
if [ ! -f "$T/stub.jks" ]; then
  SAN=$(grep -v '^#' "$B/stubs/hosts" | awk 'NF>1{print "dns:"$2}' | sort -u | paste -sd, -)
  keytool -genkeypair -keystore "$T/stub.jks" -storepass changeit -keypass changeit -alias stub -keyalg RSA \
    -keysize 2048 -validity 3650 -dname CN=stub -ext "san=$SAN" >/dev/null 2>&1
fi
