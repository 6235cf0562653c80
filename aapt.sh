#!/usr/bin/env bash
# aapt.sh <basedir> <build dir> <app package> <module packages>: unpack the copied AARs, aapt v1 -> resources.ap_ + R.java
# for the app, its module packages and every AAR package with resources (constant ids, identical in all R classes:
# the data binding mapper switches on the app's layouts),
# and Robolectric's test_config.properties.
set -euo pipefail
base=$1 target=$2 app_pkg=$3 modules=$4
res=(-S "$base/src/main/res")   # app first: leftmost -S wins on duplicates
assets=(); if [ -d "$base/src/main/assets" ]; then assets=(-A "$base/src/main/assets"); fi   # e.g. ChangeLog.md
pkgs=("$modules")
for aar in $(find "$target/aars" "$target/test-aars" -name '*.aar' | sort); do
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
  case $aar in "$target/test-aars"/*) continue ;; esac
  # the AndroidX 1.0 AARs that firebase and maps bring redefine support-28 attrs: their classes stay, their res do not
  case $aar in "$target/aars/androidx"/*) continue ;; esac
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"); fi
done
rm -rf "$target/generated-sources/r" && mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  "${res[@]}" \
  "${assets[@]}" \
  -J "$target/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -F "$target/resources.ap_"
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=$app_pkg
PROPS
