#!/usr/bin/env bash
# Maven's generate-sources step for Android without an SDK (see ANDROID-BUILD notes in README.md):
# unpacks the AAR dependencies for javac and Surefire, runs Debian's aapt over the app's and the AARs'
# resources (R classes and the resource apk) and writes Robolectric's test_config.properties.
set -euo pipefail
out=$1
top=$(pwd)
work=$out/aar
mkdir -p "$work" "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"

tr ':' '\n' <"$out/aar-runtime.txt" | grep . >"$work/runtime.lst" || true
tr ':' '\n' <"$out/aar-test.txt" | grep . >"$work/test.lst" || true

res_args=()
packages=(com.drabevo.vsuite.android.core)
n=0
while IFS= read -r aar; do
  n=$((n + 1))
  name=$(basename "$aar" .aar)
  dir=$work/$(printf '%03d' $n)-$name
  if grep -qxF "$aar" "$work/runtime.lst"; then dest=$out/classes; else dest=$out/test-classes; fi
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -x 'META-INF/*' -d "$dest"; fi
    done
    if [ -d "$dir/res" ]; then
      # aapt1 knows neither aapt2's <id name=".."/> nor the API 31 attribute android:lStar.
      { grep -rl --include='*.xml' -e '<id name=' -e 'android:lStar' "$dir/res" || true; } | while IFS= read -r f; do
        sed -i -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
               -e 's|<attr name="android:lStar"\s*/>|<attr name="android_lStar" format="float"/>|g' \
               -e 's|android:lStar|android_lStar|g' "$f"
      done
    fi
    touch "$dir/.done"
  fi
  [ "$dest" = "$out/classes" ] || continue
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  if [ -n "$pkg" ]; then packages+=("$pkg"); fi
done < <(cat "$work/runtime.lst" "$work/test.lst" | awk '!seen[$0]++')

app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -n 1)
extra=$(printf '%s\n' "${packages[@]}" | grep -vxF "$app_pkg" | awk '!seen[$0]++' | paste -sd: -)
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" --extra-packages "$extra" -F "$out/resources.ap_"

cat >"$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=$app_pkg
PROPS
