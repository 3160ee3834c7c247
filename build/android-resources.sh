#!/usr/bin/env bash
# Unpacks the AAR libraries that Maven copied to target/aar, puts their classes on the classpath
# (target/classes), and makes R.java and the resource apk with Debian's aapt; then tells Robolectric
# where the manifest, resources and assets are. Called by the build (pom.xml, generate-sources).
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aar-unpacked" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools" "$T/assets"
res_args=(-S src/main/res)
packages=()
for aar in "$T"/aar/*/*.aar; do
  dir="$T/aar-unpacked/$(basename "$aar" .aar)"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/classes" -x 'META-INF/MANIFEST.MF'
    done
    if [ -d "$dir/res" ]; then
      # aapt 1 reads neither the newest resource forms nor API 30+ folders: rewrite the unpacked copy.
      rm -rf "$dir"/res/*-v3[0-9]*
      find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
        -e 's/<id name=/<item type="id" name=/g' \
        -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' {} +
      find "$dir/res" -name '*.xml' -path '*/values*' -exec perl -0pi -e \
        's{(<declare-styleable.*?</declare-styleable>)}{my $s=$1; $s=~s/(<attr name="android:[^"]*") format="[^"]*"/$1/g; $s=~s/<attr format="[^"]*" (name="android:[^"]*")/<attr $1/g; $s}gse' {} +
      find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's/="@id\//="@+id\//g' {} +
    fi
  fi
  if [ -d "$dir/res" ] && [ -s "$dir/R.txt" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  "${res_args[@]}" --extra-packages "$extra" -J "$T/generated-sources/r" -F "$T/resources.ap_"
root=$(pwd)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$root/$T/resources.ap_
android_merged_assets=$root/$T/assets
android_custom_package=com.alrilio.vpnapp
PROPS
