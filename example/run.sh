#!/usr/bin/env bash
# Starts the stand-in server and runs the demo game on Robolectric from the splash screen; it stops by itself.
set -o pipefail
cd "$(dirname "$0")/.."
mvn -q test -Dtest=DemoGameRun -Dsurefire.failIfNoSpecifiedTests=false -Dbuild.dir=target/example 2>&1 | grep -E '^\[(demo|game)\]|FAILURE|Exception'
