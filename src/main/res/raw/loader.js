/* String.format template. Argument 1: the jQuery source; argument 2: a boolean expression that holds once the login fields exist. Waits for the fields, then tells the app through SsoAppClient.onFieldsFound(). */
(function () {
    %1$s;
    var $ = jQuery.noConflict(true);
    var tries = 0;
    var timer = setInterval(function () {
        tries++;
        if (%2$s) {
            clearInterval(timer);
            SsoAppClient.onFieldsFound();
        } else if (tries >= 120) {
            clearInterval(timer);
        }
    }, 250);
})();
