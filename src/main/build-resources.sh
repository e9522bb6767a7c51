#!/bin/bash
# Unpacks the AARs that Maven copied to target/aar-files (their classes into target/classes),
# then builds the resource table (.ap_) and the R classes with Debian's aapt. pom.xml runs it.
# Usage: build-resources.sh <target dir> <framework-res.apk>
set -e
target=$(realpath "$1")
framework=$2
for file in "$target"/aar-files/*.aar; do
  aar="$target/aars/$(basename "$file" .aar)"
  if [ ! -d "$aar" ]; then
    mkdir -p "$aar" "$target/classes"
    (cd "$aar" && jar xf "$file")
    for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
      if [ -f "$jar" ]; then (cd "$target/classes" && jar xf "$jar"); fi
    done
  fi
done
# These three declare ids in a form this aapt refuses; src/main/res/values/ids.xml declares their ids.
skip=" lifecycle-runtime lifecycle-viewmodel savedstate "
resources=()
packages=()
for aar in "$target"/aars/*/; do
  name=$(basename "$aar")
  if [ -s "$aar/R.txt" ]; then
    packages+=("$(grep -o 'package="[^"]*"' "$aar/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
  if [[ "$skip" != *" $name "* && -d "$aar/res" ]]; then
    resources+=(-S "$aar/res")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
  -S src/main/res "${resources[@]}" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
