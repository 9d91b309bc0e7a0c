#!/usr/bin/env bash
# Run by the build (pom.xml, generate-sources): unpacks the AARs that maven-dependency-plugin
# copied to target/aars, puts their classes into target/classes (so on the class path), and runs
# Debian's aapt over the app's resources and theirs. It writes R for the app and for each library
# package, and target/resources.apk (resources and assets) that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
T=target
rm -rf $T/aar
mkdir -p $T/aar $T/classes $T/generated-sources/r
res=(-S src/main/res)
pkgs=()
for aar in $T/aars/*.aar; do
    d=$T/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d $T/classes -x 'META-INF/*'; fi
    if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
    pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml"))
done
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r -F $T/resources.apk
