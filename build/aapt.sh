#!/bin/bash
# Maven's generate-sources step (see pom.xml). Unpacks the AARs that maven-dependency-plugin copied to
# target/aar and target/aar-test, links src/main/res with the AARs' res/ through Debian's aapt (v1) into
# target/generated-sources/r (R classes) and target/vellaza.ap_ (resource package), writes Robolectric's
# com/android/tools/test_config.properties, and puts the AARs' code on the class paths.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
command -v aapt >/dev/null && [ -e /usr/share/android-framework-res/framework-res.apk ] ||
  { echo "Missing Debian's aapt: apt-get install -y aapt android-framework-res" >&2; exit 1; }
for a in "$T"/aar/*.aar "$T"/aar-test/*.aar; do
  [ -d "${a%.aar}" ] || (mkdir "${a%.aar}" && cd "${a%.aar}" && jar xf "$a")
done

res=() pkgs=()
for d in "$T"/aar/*/; do
  if [ -d "$d/res" ]; then
    if [ ! -e "$d/.rewritten" ]; then
      # aapt v1 refuses some aapt2-era forms: rewrite them the way it accepts.
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -e 's#<id name="\([^"]*\)" */>#<item type="id" name="\1"/>#g' \
        -e 's#\(<attr name="android:[^"]*"\) format="[^"]*"#\1#g' -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
      find "$d/res" -name '*.xml' ! -path '*/values*/*' -exec sed -i 's#"@id/#"@+id/#g' {} +
      touch "$d/.rewritten"
    fi
    res+=(-S "$d/res")
  fi
  # An R class for each AAR whose code uses one (the first commit's own R classes are checked in).
  if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
mkdir -p "$T/generated-sources/r" "$T/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$T/vellaza.ap_"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.wallpapers4k.vellaza\n' \
  "$PWD/src/main/AndroidManifest.xml" "$T/vellaza.ap_" > "$T/test-classes/com/android/tools/test_config.properties"

# The AARs' code (classes.jar, libs/*.jar) goes into target/classes, which is on every class path from the
# start (a system-scope jar would have to exist before Maven resolves the dependencies); the test-only AARs'
# into target/aar-test-classes.jar (surefire's additionalClasspathElements).
mkdir -p "$T/classes/META-INF/aar"
for d in "$T"/aar/*/; do
  m="$T/classes/META-INF/aar/$(basename "$d")"
  [ -e "$m" ] && continue
  for j in "$d"classes.jar "$d"libs/*.jar; do if [ -e "$j" ]; then (cd "$T/classes" && jar xf "$j"); fi; done
  touch "$m"
done
rm -f "$T/classes/META-INF/MANIFEST.MF"
if [ ! -e "$T/aar-test-classes.jar" ]; then
  rm -rf "$T/merge" && mkdir -p "$T/merge"
  for j in "$T"/aar-test/*/classes.jar; do (cd "$T/merge" && jar xf "$j"); done
  jar cfM "$T/aar-test-classes.jar" -C "$T/merge" . && rm -rf "$T/merge"
fi
