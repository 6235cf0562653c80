package com.lanridor.caretaker.timeline
