#!/bin/bash
# Unpacks the AAR libraries into the build directory's classes (arg 1, default target) and links the app's resources with theirs.
set -e
cd "$(dirname "$0")"
out=${1:-target}
mkdir -p $out/classes $out/generated-sources/r
res=(-S src/main/res)
pkgs=()
for aar in $out/aar/*.aar; do
  dir=$out/aar/$(basename "$aar" .aar)
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $out/classes
  if [ -d "$dir/res" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $out/generated-sources/r --extra-packages "$extra" -F $out/resources.ap_
