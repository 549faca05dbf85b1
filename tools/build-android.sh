#!/usr/bin/env bash
# Android part of the build, run by Maven at generate-sources (pom.xml): unpacks the AARs' classes,
# compiles the resources with Debian's aapt (R classes and the resources apk), builds the bundled
# database from SQL, builds the native stand-in library and points Robolectric at the result.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${T:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar-x $T/aar-res $T/generated-sources/r $T/assets
mkdir -p $T/classes $T/test-classes $T/test-aar-classes $T/aar-x $T/aar-res $T/generated-sources/r $T/assets/databases $T/native
T=$(cd $T && pwd)

# Classes of every AAR (main ones into classes, Robolectric's test ones beside the tests).
unpack() { # aar, class output dir
  local d=$T/aar-x/$(basename "$1" .aar)
  unzip -qo "$1" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$2"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2"; done
  return 0
}
for aar in $T/test-aars/*.aar; do unpack "$aar" $T/test-aar-classes; done
rm -rf $T/aar-x; mkdir -p $T/aar-x

RES=(-S src/main/res)
EXTRA=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  unpack "$aar" $T/classes
  d=$T/aar-x/$name
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    cp -r "$d/res" $T/aar-res/$name
    RES+=(-S $T/aar-res/$name)
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -f "$d/classes.jar" ] && { unzip -p "$d/classes.jar" || true; } | grep -aq "${pkg//.//}/R\\$"; then
    EXTRA+=("$pkg")
  fi
done

# aapt v1 fix-ups on the library resources.
find $T/aar-res -path '*/values*' -name '*.xml' -exec perl -pi -e \
  's#<id name="([^"]*)"\s*/>#<item type="id" name="$1"/>#g; s#<attr (name="android:[^"]*") format="[^"]*"#<attr $1#g; s#<attr format="[^"]*" (name="android:[^"]*")#<attr $1#g' {} +
find $T/aar-res -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +

# Assets: the shipped files and the database built from SQL.
[ -d src/main/assets ] && cp -r src/main/assets/. $T/assets/
rm -f $T/assets/databases/TigrignaBible.sqlite
sqlite3 $T/assets/databases/TigrignaBible.sqlite < src/main/sql/TigrignaBible.sql

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${RES[@]}" -A $T/assets -I $FRAMEWORK \
  -J $T/generated-sources/r --custom-package com.fenrelix.TigrignaBible \
  --extra-packages "$(IFS=:; echo "${EXTRA[*]}")" -F $T/resources.ap_

# The native library stand-in (stubs/native).
JDK=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
gcc -shared -fPIC -I"$JDK/include" -I"$JDK/include/linux" \
  -o $T/native/libdefault-verse.so stubs/native/default-verse.c

# Robolectric finds the app through this file.
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.fenrelix.TigrignaBible
EOF
