#!/bin/bash
# Android resources and AAR classes for a Maven build, without the Android Gradle plugin.
# Runs at generate-sources (exec-maven-plugin), after dependency:copy-dependencies has copied
# each AAR file into
#   $TARGET/aar/main/   (compile + runtime scope)
#   $TARGET/aar/test/   (test scope: androidx.test:monitor etc., brought by Robolectric)
# It
# 1. unzips each AAR into $TARGET/aar/x/<name>/ and its classes.jar (and libs/*.jar) into
#    target/classes (test AARs: target/test-classes), so kotlinc, javac and surefire see them;
#    Maven itself puts no AAR on a class path;
# 2. makes the AARs' res/ readable for Debian's aapt 1 (see fix_aar_res);
# 3. runs aapt over src/main/res plus every AAR's res/ and writes
#    - R.java for the app package and, through --extra-packages, for each AAR's package:
#      AARs ship no R classes, and appcompat etc. read androidx.appcompat.R at run time;
#    - target/resources.ap_ (compiled manifest, resources.arsc, res/, assets/), which Robolectric
#      loads through android_resource_apk in com/android/tools/test_config.properties.
#    R.java and resources.ap_ come from the same aapt run, so their ids agree.
# Needs: apt-get install -y aapt android-framework-res unzip
set -euo pipefail
BASEDIR=${BASEDIR:-$(pwd)}
TARGET=${TARGET:-$BASEDIR/target}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
FRAMEWORK_API=${FRAMEWORK_API:-29}          # Debian's framework-res.apk is Android 10
MANIFEST=${MANIFEST:-$BASEDIR/src/main/AndroidManifest.xml}
RES=${RES:-$BASEDIR/src/main/res}
ASSETS=${ASSETS:-$BASEDIR/src/main/assets}
X="$TARGET/aar/x"
# nothing to do when no input changed since the last run (target/classes still holds the AAR classes)
STAMP="$TARGET/.android-res.stamp"
if [ -f "$STAMP" ] && [ -f "$TARGET/resources.ap_" ] && [ -d "$TARGET/classes/androidx" ] \
   && [ -z "$(find "$BASEDIR/pom.xml" "$0" "$MANIFEST" "$RES" "$ASSETS" -newer "$STAMP" 2>/dev/null | head -1)" ]; then
  echo "android-res: up to date"; exit 0
fi

for tool in aapt unzip; do
  command -v $tool >/dev/null || { echo "android-res: $tool missing: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$FRAMEWORK_RES" ] || { echo "android-res: $FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

# files under the given dirs whose text matches an extended regex (none: no output, no error)
grep_files() { local re=$1; shift; grep -rlE --include='*.xml' -- "$re" "$@" 2>/dev/null || true; }

# ---- 1. AAR classes -------------------------------------------------------------------
explode() {  # explode <dir with .aar files> <dest classes dir> <list file>
  local src=$1 dest=$2 list=$3 aar out jar
  mkdir -p "$dest"; : > "$list"
  [ -d "$src" ] || return 0
  for aar in "$src"/*.aar; do
    [ -f "$aar" ] || continue
    out="$X/$(basename "$aar" .aar)"
    mkdir -p "$out"
    unzip -qo "$aar" -d "$out"
    for jar in "$out"/classes.jar "$out"/libs/*.jar; do
      # META-INF/*.kotlin_module files come along: kotlinc needs them for top-level functions
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$dest"; fi
    done
    echo "$out" >> "$list"
  done
}
rm -rf "$X"; mkdir -p "$X"
explode "$TARGET/aar/main" "$TARGET/classes" "$X/.main"
explode "$TARGET/aar/test" "$TARGET/test-classes" "$X/.test"

# ---- 2. make AAR resources fit aapt 1 and an API 29 framework ---------------------------
aar_res=()
while read -r d; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then aar_res+=("$d/res"); fi
done < "$X/.main"

compat_res="$X/_framework-compat/res"        # local stand-ins for missing framework attrs
mkdir -p "$compat_res/values"

fix_aar_res() {
  local d q api f name value x
  # a) folders for API levels above the framework's (values-v31, color-v31, ...) name framework
  #    resources Android 10 lacks (@android:color/system_neutral2_600 ...): drop them; on a newer
  #    SDK Robolectric then uses the lower-level variants.
  for d in "${aar_res[@]}"; do
    for q in "$d"/*-v[0-9]*; do
      [ -d "$q" ] || continue
      api=$(basename "$q" | grep -oE -- '-v[0-9]+' | tail -1 | tr -d 'v-')
      if [ -n "$api" ] && [ "$api" -gt "$FRAMEWORK_API" ]; then rm -rf "$q"; fi
    done
  done
  # b) <id name="x"/> (newer AARs): aapt 1 knows <item type="id" name="x"/>
  grep_files '<id name=' "${aar_res[@]}" | xargs -r sed -i -E \
    's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g'
  # c) <macro name="m">value</macro> (material >= 1.6): expand each @macro/m, drop the macros
  f="$X/.macros.sed"; : > "$f"
  grep -rhE --include='*.xml' '^[[:space:]]*<macro name="[^"]+">[^<]*</macro>' "${aar_res[@]}" 2>/dev/null \
    | sed -E 's/^[[:space:]]*<macro name="([^"]+)">([^<]*)<\/macro>.*/\1\t\2/' \
    | while IFS=$'\t' read -r name value; do
        value=$(printf '%s' "$value" | sed -e 's/[\\&#]/\\&/g')
        printf 's#@macro/%s\\b#%s#g\n' "$name" "$value"
      done >> "$f" || true
  if [ -s "$f" ]; then
    echo '/<macro name=/d' >> "$f"
    grep_files '@macro/|<macro ' "${aar_res[@]}" | xargs -r sed -i -E -f "$f"
    echo "android-res: expanded $(( $(wc -l < "$f") - 1 )) <macro>s"
  fi
  # d) <attr format="..." name="android:x"/> in a declare-styleable (constraintlayout 2.1):
  #    aapt 1 takes it as a second definition of a framework attr; drop the format
  grep_files '<attr format="[^"]*" name="android:' "${aar_res[@]}" | xargs -r sed -i -E \
    's#<attr format="[^"]*" name="(android:[A-Za-z0-9_]+)"#<attr name="\1"#g'
  # d2) <dimen name="x">30%</dimen> (material 1.11): aapt 1 takes fractions only as
  #    <item type="dimen" format="fraction">
  grep_files '<dimen name="[^"]+">[-0-9.]+%p?</dimen>' "${aar_res[@]}" | xargs -r sed -i -E \
    's#<dimen name="([^"]+)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g'
  # e) a plain @id/x before the @+id/x that declares it (aapt2 allows it): make every
  #    reference outside values/ a declaring one
  for d in "${aar_res[@]}"; do
    { find "$d" -name '*.xml' -not -path '*/values*' -exec grep -lZ '"@id/' {} + 2>/dev/null || true; } \
      | xargs -0 -r sed -i 's#"@id/#"@+id/#g'
  done
  # f) framework attributes newer than the framework (androidx.core >= 1.7: android:lStar):
  #    in a declare-styleable android:x becomes a local attr android_x, so the field
  #    R.styleable.<Styleable>_android_x that the AAR's classes read still exists;
  #    <item name="android:x"> in styles and android:x="..." in XML files are dropped
  aapt dump resources "$FRAMEWORK_RES" | grep -oE 'android:attr/[A-Za-z0-9_]+' \
    | sed 's|android:attr/||' | sort -u > "$X/.framework-attrs"
  local missing=()
  mapfile -t missing < <( { grep -rhoE --include='*.xml' '<(attr|item) name="android:[A-Za-z0-9_]+"' "${aar_res[@]}"
                            grep -rhoE --include='*.xml' '[[:space:]]android:[A-Za-z0-9_]+="' "${aar_res[@]}"; } 2>/dev/null \
                          | sed -E 's/.*android:([A-Za-z0-9_]+).*/\1/' | sort -u | comm -23 - "$X/.framework-attrs" )
  {
    echo '<?xml version="1.0" encoding="utf-8"?>'
    echo '<resources>'
    for x in "${missing[@]}"; do
      echo "  <attr name=\"android_$x\" format=\"reference|string|color|dimension|boolean|integer|float|fraction\"/>"
    done
    echo '</resources>'
  } > "$compat_res/values/framework_compat_attrs.xml"
  for x in "${missing[@]}"; do
    echo "android-res: framework-res lacks android:$x: made local in AAR resources"
    grep_files "android:$x\\b" "${aar_res[@]}" | xargs -r sed -i -E \
      -e "s#<attr name=\"android:$x\"[[:space:]]*/>#<attr name=\"android_$x\"/>#g" \
      -e "/<item name=\"android:$x\"/d" \
      -e "s#[[:space:]]android:$x=\"[^\"]*\"##g"
  done
}
if [ ${#aar_res[@]} -gt 0 ]; then fix_aar_res; fi

# ---- 3. aapt: R.java + resources.ap_ ----------------------------------------------------
args=(-S "$RES" -S "$compat_res")
pkgs=()
for d in "${aar_res[@]}"; do
  args+=(-S "$d")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$(dirname "$d")/AndroidManifest.xml" | head -1)
  if [ -n "$pkg" ]; then pkgs+=("$pkg"); fi
done
if [ -d "$ASSETS" ]; then args+=(-A "$ASSETS"); fi
if [ -n "${APP_R_PACKAGES:-}" ]; then IFS=: read -ra app_pkgs <<< "$APP_R_PACKAGES"; pkgs+=("${app_pkgs[@]}"); fi
extra=()
if [ ${#pkgs[@]} -gt 0 ]; then extra=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")"); fi

rm -rf "$TARGET/generated-sources/r"; mkdir -p "$TARGET/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" "${args[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$TARGET/generated-sources/r" \
  -F "$TARGET/resources.ap_" \
  "${extra[@]}"
echo "android-res: R.java for the app + ${#pkgs[@]} AAR packages, $TARGET/resources.ap_"
touch "$STAMP"
