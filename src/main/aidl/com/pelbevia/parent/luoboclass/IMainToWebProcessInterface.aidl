package com.pelbevia.parent.luoboclass;

interface IMainToWebProcessInterface {
    void handleMainCommand(String name, String msg);
}
