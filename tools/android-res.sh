#!/usr/bin/env bash
# Build step run by Maven in generate-sources:
#  1. copies the app's sources (src/main/java and the stand-ins in stubs/lib) into <build>/src-main,
#     leaving out the files listed in the pom's build.excludes (one list for kotlinc and javac);
#  2. unpacks the AARs (classes into target/classes or target/test-classes);
#  3. runs aapt over the app's res/ and the libraries' res/, writing R.java for every package and
#     <build>/resources.ap_ for Robolectric.
# Usage: android-res.sh <basedir> <build-dir> <main-aar-list> <all-test-aar-list>
set -euo pipefail
BASE=$1; BUILD=$2; MAIN_LIST=$3; TEST_LIST=$4
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
GEN=$BUILD/generated-sources/r
AARS=$BUILD/aars
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES not found: apt-get install android-framework-res" >&2; exit 1; }

SRC=$BUILD/src-main
rm -rf "$SRC"; mkdir -p "$SRC"
cp -r "$BASE/src/main/java/." "$SRC/"
[ -d "$BASE/stubs/lib" ] && cp -r "$BASE/stubs/lib/." "$SRC/"
set -f; PATTERNS=(${BUILD_EXCLUDES:-}); set +f
shopt -s globstar nullglob
for pat in "${PATTERNS[@]}"; do
  for f in "$SRC"/$pat; do rm -rf "$f"; done
done
shopt -u globstar nullglob

split() { { tr ':' '\n' < "$1"; echo; } | sed '/^\s*$/d'; }   # build-classpath writes one ':'-separated line, no final newline

aar_name() { # unique per AAR: two artifacts of different groups may share a file name (runtime-1.1.1)
  echo "$(basename "$1" .aar)-$(echo "$1" | md5sum | cut -c1-8)"
}

unpack() { # $1 = aar, $2 = dest dir  (re-unzips only when the AAR is newer)
  if [ ! -f "$2/.stamp" ] || [ "$1" -nt "$2/.stamp" ]; then
    rm -rf "$2"; mkdir -p "$2"; unzip -qq -o "$1" -d "$2"; touch "$2/.stamp"
  fi
}

jars_into() { # $1 = unpacked aar dir, $2 = classes dir
  mkdir -p "$2"
  for j in "$1/classes.jar" "$1"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -qq -o "$j" -d "$2"
  done
  return 0
}

RES_ARGS=(-S "$BASE/src/main/res")
PKGS=()
mkdir -p "$AARS/main" "$AARS/test"
declare -A MAIN_SEEN=()
while read -r aar; do
  name=$(aar_name "$aar"); MAIN_SEEN[$name]=1
  d=$AARS/main/$name
  unpack "$aar" "$d"
  jars_into "$d" "$BUILD/classes"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    if [[ -n "${AAR_SKIP_RES:-}" && "$aar" =~ $AAR_SKIP_RES ]]; then :
    else RES_ARGS+=(-S "$d/res"); fi
  fi
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && PKGS+=("$pkg")
done < <(split "$MAIN_LIST")

while read -r aar; do
  name=$(aar_name "$aar"); [ -n "${MAIN_SEEN[$name]:-}" ] && continue
  d=$AARS/test/$name
  unpack "$aar" "$d"
  jars_into "$d" "$BUILD/test-classes"
done < <(split "$TEST_LIST")

EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
rm -rf "$GEN"; mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$GEN" --extra-packages "$EXTRA" \
  --output-text-symbols "$BUILD" \
  -F "$BUILD/resources.ap_"
