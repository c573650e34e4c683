#!/bin/bash
# Run by Maven (exec-maven-plugin, generate-sources) after copy-dependencies put the AARs in
# target/aar/{main,test}: unpacks their classes, runs aapt once for R and target/resources.ap_,
# and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target

# R packages that the code imports and no AAR gives (aapt writes the app's R under each).
# One per line, in your part's section.
EXTRA_R=(
  # core

  # ui
  com.netease.gameforums.common.modules.friendcircle.viewholder

  # modules
  res.gameforums.modules.common
  com.netease.gameforums.modules.me.ui
  com.netease.gameforums.modules.game.ui.fragment

  # live-sdk

  # mpay-epay
  com.netease.mpay
  com.netease.epay.sdk.base
  com.netease.epay.sdk.pay
  com.netease.epay.sdk.card
  com.netease.epay.sdk.messenger
  com.netease.epay.sdk.psw

  # location-misc

  # lib
  app.base.core
  app.base.core.res
  app.core.module.im.base
  app.core.module.res
  app.emoji.lib.core
  app.forum.common.im
  app.main.moba.resource
  app.main.shared.moba.setting
  app.res.generated.ids
  app.res.ids
  app.resource.generated.module
  app.resources.common.strings
  app.shared.core.res
  app.ui.ids2
  lib.core.common
  res.gameforums.modules.friends.main

)

res=() pkgs=("${EXTRA_R[@]}")
rm -rf "$T/aar/unpacked"
for scope in main test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  mkdir -p "$out"
  for aar in "$T/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    [ $scope = test ] && [ -e "$T/aar/main/${aar##*/}" ] && continue  # already in target/classes
    d=$T/aar/unpacked/$scope/$(basename "$aar" .aar)
    mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$jar" ] && { unzip -qq -o "$jar" -d "$out" -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]; }
    done
    [ $scope = main ] || continue
    if [ -d "$d/res" ]; then
      # aapt v1 rejects the <id name="x"/> shorthand, a format on android: attrs, and ids used before their @+id
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g; s#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
      find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
      res+=(-S "$d/res")
    fi
    if [ -s "$d/R.txt" ]; then
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
done

assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$T/resources.ap_"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.netease.jzpajzs
EOF
