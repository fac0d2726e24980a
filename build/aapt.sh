#!/usr/bin/env bash
# Unpacks the AARs that copy-dependencies put in target/aars and target/test-aars, puts their
# classes on the class path (target/classes, target/test-classes), then links the app's resources
# and the libraries' with aapt into target/resources.ap_ and writes the R classes.
# Usage: aapt.sh TARGET_DIR FRAMEWORK_RES_APK
set -euo pipefail
target=$1
framework=$2
base=$(dirname "$target")
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"

res_args=(-S "$base/src/main/res")
packages=()
for aar in "$target"/aars/*/*.aar "$target"/test-aars/*/*.aar; do
    dir=$(dirname "$aar")
    unzip -o -q "$aar" -d "$dir"
    case "$dir" in
        "$target"/test-aars/*) classes="$target/test-classes" ;;
        *) classes="$target/classes" ;;
    esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -o -q "$jar" -x 'META-INF/*' -d "$classes"
    done
    case "$dir" in "$target"/test-aars/*) continue ;; esac
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-crunch \
    -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" \
    -A "$base/src/main/assets" -I "$framework" \
    -J "$target/generated-sources/r" --extra-packages "$extra" \
    -F "$target/resources.ap_"
# The app's Manifest class, with its permission names, is in its own sources.
rm -f "$target/generated-sources/r/com/dorrovel/android/Manifest.java"
