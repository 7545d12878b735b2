package objetos;

import abstrata.Personagem;

import javax.swing.JPanel;

//Power-up que deixa o jogador mais rápido
public class Velocidade extends Personagem {

    public Velocidade(String nomeImagem, JPanel jp, int px, int py) {
        super(nomeImagem, jp, px, py);
    }

    //Vai em direção ao jogador, à esquerda
    public void moverVelocidade() {
        this.x -= 1;
    }
}
