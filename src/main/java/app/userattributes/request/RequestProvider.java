package app.userattributes.request;

import g.d.w;

public class RequestProvider {

    public w provideRequest() {
        // The returned value comes straight from the static call, so nothing here adds behaviour
        // of its own.
        return g.d.i.b_2.c();
    }

}
