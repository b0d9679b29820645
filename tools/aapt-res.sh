#!/usr/bin/env bash
# Generates R.java (app + library packages) and the binary resource APK that
# Robolectric loads (android_resource_apk in com/android/tools/test_config.properties).
# Usage: aapt-res.sh <basedir> <build-dir> <unpacked-aar-dir> [extra:packages:with:own:R]
set -euo pipefail
BASEDIR=$1; BUILD=$2; AARS=$3; EXTRA_SRC_PKGS=${4:-}
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk

if ! command -v aapt >/dev/null 2>&1 || [ ! -f "$FRAMEWORK_RES" ]; then
  if [ "$(id -u)" = 0 ] && command -v apt-get >/dev/null 2>&1; then
    echo "[aapt-res] installing Debian packages aapt android-framework-res" >&2
    export DEBIAN_FRONTEND=noninteractive
    apt-get update -qq >/dev/null
    apt-get install -y -qq aapt android-framework-res >/dev/null
  else
    echo "[aapt-res] ERROR: need 'aapt' and $FRAMEWORK_RES: apt-get install -y aapt android-framework-res" >&2
    exit 1
  fi
fi

GEN=$BUILD/generated-sources/aapt
APK=$BUILD/resources.ap_
rm -rf "$GEN"; mkdir -p "$GEN"

# -S order = precedence: app res first, then every AAR that ships resources.
RES_ARGS=(-S "$BASEDIR/src/main/res")
PKGS=()
for d in "$AARS"/*/; do
  d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi
  # an R class is needed for every library package that declares resources (non-empty R.txt)
  if [ -s "$d/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && PKGS+=("$pkg")
  fi
done
IFS=: read -r -a SRC_PKGS <<< "$EXTRA_SRC_PKGS"
PKGS+=("${SRC_PKGS[@]}")
EXTRA=$(printf '%s\n' "${PKGS[@]}" | grep -v '^$' | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASEDIR/src/main/AndroidManifest.xml" \
  "${RES_ARGS[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$GEN" \
  --extra-packages "$EXTRA" \
  -F "$APK"
echo "[aapt-res] $APK + R.java for app and ${#PKGS[@]} library packages" >&2
