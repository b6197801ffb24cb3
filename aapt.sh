#!/bin/bash
# Makes R from src/main/res with Debian's aapt, and the unicom screens' id holders (com.torvenia.res) from R.
set -e
out=${1:-target}
mkdir -p "$out/generated-sources/r/com/torvenia/res"
aapt package -f -m -J "$out/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -F "$out/resources.ap_"
for pair in ViewIds:id LayoutIds:layout AnimIds:anim StringIds:string; do
  { echo "package com.torvenia.res;"; echo "public final class ${pair%%:*} {"
    sed -n "/ class ${pair#*:} {/,/^    }/p" "$out/generated-sources/r/com/sl/pocketbook/R.java" | sed '1d;$d'
    echo "}"; } > "$out/generated-sources/r/com/torvenia/res/${pair%%:*}.java"
done
