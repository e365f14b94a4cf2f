// The page's video player: a button that hands the video to the app (sendapp playVideo).
function Player(id, opts) {
    var box = document.getElementById(id), vid = (opts && (opts.vid || opts.url)) || "";
    box.innerHTML = '<button style="width:100%;height:160px;font-size:18px">\u25b6</button>';
    box.firstChild.onclick = function () {
        location.href = "?sendapp=" + encodeURIComponent(JSON.stringify({action: "playVideo", url: vid}));
    };
}
