#!/usr/bin/env bash
set -e
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null || [ ! -d /usr/share/android-framework-res ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res
fi
if [ ! -f ~/.m2/repository/com/facebook/react/react-native/0.55.4/react-native-0.55.4.jar ]; then
  mkdir -p target/rn && cd target/rn && npm pack -q react-native@0.55.4 && tar xzf react-native-*.tgz package/android
  unzip -qo package/android/com/facebook/react/react-native/0.55.4/*.aar classes.jar libs/infer-annotations-4.0.jar
  mvn -B -q install:install-file -Dfile=classes.jar -DgroupId=com.facebook.react -DartifactId=react-native -Dversion=0.55.4 -Dpackaging=jar
  mvn -B -q install:install-file -Dfile=libs/infer-annotations-4.0.jar -DgroupId=com.facebook.infer.annotation -DartifactId=infer-annotations -Dversion=4.0 -Dpackaging=jar
  cd ../..
fi
mvn -B "${@:-test}"
