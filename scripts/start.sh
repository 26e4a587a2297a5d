#!/usr/bin/env bash
# Builds the app, starts the backend stand-in on loopback and runs a first install under
# Robolectric as a phone would: HelloApplication, then the launcher activity, with the app's API URL
# setting pointed at the stand-in. Saves the screen it reaches as a PNG (native graphics) and prints
# the texts shown there.
set -e
cd "$(dirname "$0")/.."
png=${1:-$PWD/target/first-screen.png}
log=$(mktemp)
if ! mvn -B -q test -Dtest=FirstScreenTest -Dsurefire.failIfNoSpecifiedTests=false -Dfirst.screen="$png" > "$log" 2>&1; then
  cat "$log"; exit 1
fi
rm -f "$log"
cat "$png.txt"
