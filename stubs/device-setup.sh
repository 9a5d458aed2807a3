#!/usr/bin/env bash
# Stand-in device set-up: gives this machine the rooted Android device's /system/bin/chmod, which
# InstallerCommon.check_if_install_possible looks for, by linking the machine's chmod there.
# Run as root (the device's su is Debian's own su, which reads commands from its input as root).
set -e
if [ ! -e /system/bin/chmod ]; then
  mkdir -p /system/bin
  ln -s "$(command -v chmod)" /system/bin/chmod
fi
