#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied, puts their classes on the class path
# (target/classes for main AARs, target/test-classes for test-only ones), and runs Debian's aapt:
# R.java for the namespace, the applicationId and every library with resources, plus the
# resource APK that Robolectric loads in its default (binary) resource mode.
# usage: android-res.sh <project.basedir> <project.build.directory> <namespace> [stand-in packages, a:b]
set -euo pipefail
BASE=$1; T=$2; NS=$3; STUB_PKGS=${4:-}
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res unzip" >&2; exit 1; }

# unzip exits 11 when a named member is absent: that is fine here
unz() { unzip -qqo "$@" 2>/dev/null || [ $? -eq 11 ]; }
# AARs are built for aapt2; make their res digestible by aapt v1
sanitize() {
  # <id name="x"/> is aapt2 syntax; android:attr with a format inside declare-styleable is a
  # redefinition for aapt v1
  find "$1" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} +
  # aapt v1 rejects forward @id/ references inside one layout: make them @+id/
  find "$1" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
}
RES_ARGS=(); PKGS=()
# drop AARs unpacked by an earlier build whose version is no longer a dependency
for d in "$T"/aar/*/*/; do
  [ -d "$d" ] || continue
  s=$(basename "$(dirname "$d")"); [ -e "$T/aars/$s/$(basename "$d").aar" ] || rm -rf "$d"
done
for scope in main test; do
  out=$T/classes; [ "$scope" = test ] && out=$T/test-classes
  mkdir -p "$out"
  for aar in "$T"/aars/$scope/*.aar; do
    [ -e "$aar" ] || continue
    d=$T/aar/$scope/$(basename "$aar" .aar)
    if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
      rm -rf "$d"; mkdir -p "$d"
      unz "$aar" classes.jar 'libs/*' 'res/*' AndroidManifest.xml R.txt -d "$d"
      [ -d "$d/res" ] && sanitize "$d/res"
    fi
    # test-only AARs (androidx.test:monitor) carry Kotlin module files too new for kotlinc 1.7: skip them
    skip=(); [ "$scope" = test ] && skip=(-x 'META-INF/*.kotlin_module')
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ ! -f "$j" ] || unz "$j" "${skip[@]}" -d "$out"
    done
    [ "$scope" = main ] || continue
    [ -d "$d/res" ] && RES_ARGS+=(-S "$d/res")
    if [ -s "$d/R.txt" ]; then
      PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
done

MANIFEST=$BASE/src/main/AndroidManifest.xml
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
GEN=$T/generated-sources/r
rm -rf "$GEN"; mkdir -p "$GEN"
# stand-ins in stubs/ read their own attributes through an R of their package
STUB_RES=(); [ -d "$BASE/stubs/res" ] && STUB_RES=(-S "$BASE/stubs/res")
EXTRA=$(printf '%s\n' "$APP_PKG" "${PKGS[@]}" ${STUB_PKGS//:/ } | grep -vx "$NS" | sort -u | paste -sd: -)
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")

aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" -S "$BASE/src/main/res" "${STUB_RES[@]}" "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FW" -J "$GEN" --custom-package "$NS" --extra-packages "$EXTRA" \
  -F "$T/resources.ap_"
echo "aapt: R for $NS:$EXTRA ($(find "$GEN" -name R.java | wc -l) files), $T/resources.ap_"
